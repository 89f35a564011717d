/*
 * Shows and edits the profile of the account whose id arrives in the intent: portrait, six feature
 * photos, nickname, gender, age from birthday, address and signature. onCreate binds the views and
 * asks the presenter to load, and showPersonalInfo fills the views and the shared fields
 * personalInfo, photoSlots, province/city/area and birthday. Each edit writes into personalInfo
 * and hands it to the presenter's savePersonalInfo. Image edits go through checkPermissions, the
 * picker, onActivityResult and an upload, and the new URL comes back through onImageUploaded.
 * Nickname and signature are edited in EditActivity and return through onActivityResult. The edit
 * handlers dereference personalInfo, so they rely on showPersonalInfo having run first.
 */
package com.bellenor.clover.individual.modifymine;

import com.bellenor.clover.R;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.type.FileEntry;
import com.zenlenix.utils.AddressPicker;
import com.zenlenix.utils.AddressRepository;
import com.zenlenix.utils.DateSelector;
import com.zenlenix.utils.Logger;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.widget.EmptyView;
import com.zenlenix.widget.LoadingDialog;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.bellenor.clover.bizlib.baseframework.BaseContentActivity;
import com.bellenor.clover.bizlib.config.AgeUtils;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.individual.PersonalInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：修改个人信息的页面
 */
public class ModifyMineActivity extends BaseContentActivity implements View.OnClickListener, AddressPicker.AddressSelectionListener,ModifyMineContract.ModifyMineView{

    private static final String TAG = ModifyMineActivity.class.getSimpleName();

    /**
     * Created on the first showLoading call and reused after that; hideLoading dismisses it only
     * while it is showing.
     */
    private LoadingDialog loadingDialog;

    private CircleImageView portraitView;//用户头像
    private TextView nickNameView;//用户昵称

    private CheckBox maleBox;
    private CheckBox femaleBox;//选择性别的复选框

    private DateSelector birthdayPicker;//出生时间的选择器
    private AddressPicker addressPicker;
    /**
     * The current address selection. It is filled from the loaded profile, given to the picker as
     * its starting point, and compared with new picks in onAddressSelected so that unchanged
     * levels trigger no save.
     */
    private String province,city,area;//地址的省、市、区
    private TextView addressView;//地址
    private TextView ageView;//年龄
    private TextView signView;//签名

    private String accountId;
    /**
     * The profile being edited. It stays null until showPersonalInfo receives one, and every edit
     * handler writes into this same object before passing it to the presenter.
     */
    private PersonalInfo personalInfo;
    /**
     * Maps each photo view id to its slot. The insertion order, image1 to image6, is the order
     * that both showPersonalInfo and joinFeatureImages walk, so position n in the comma-separated
     * featureImages string belongs to the n-th slot.
     */
    private Map<Integer, PhotoSlot> photoSlots = new LinkedHashMap<>(6);
    /**
     * The last birthday loaded or picked, null until then. It is the picker's initial date and is
     * used to tell whether a same-age pick changed the date.
     */
    Calendar birthday = null ;//Calendar类的抽象能够将一个具体时刻的时间的毫秒值与日历字段之间进行转换，并为诸如将某个日历字段的值增加一个特定数量等操作提供了方法，如：年份，月份，日期，小时，分钟和秒等，这些被设置成了一个个的字段。


    /**
     * 创建当前页面的Presenter
     * @return Presenter
     */
    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can return another
        // ModifyMinePresenter.
        return newPresenter();
    }

    /**
     * 初始化Intent传递过来的值与设置布局的响应事件
     * @param savedInstanceState 保存信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_activity_modify_mine);//加载布局
        // Without an account id the method only logs: no views are bound and nothing is loaded.
        if (!readAccountId()) {
            Logger.d(TAG, "accountId is empty");
        } else {
            // init must run before showContent, and initViews before refresh, because loaded data
            // is written into the views and photo slots set up here.
            init((ViewGroup) findViewById(R.id.normal_layout), (ViewGroup) findViewById(R.id.unnormal_layout));
            showContent(4, "");
            initViews();//初始化布局显示组件
            refresh();//刷新个人中心信息
        }
    }

    /**
     * Returns whether the "accountId" extra is non-empty, and keeps the extra in the field as a
     * side effect.
     */
    private boolean readAccountId() {//读取该用户的ID，检测是否为空
        Intent intent = getIntent();
        accountId = intent.getStringExtra("accountId");//通过键取到账号Id
        return Tools.notEmpty(accountId);//判断账号是否为空
    }

    /**
     * 刷新显示页面的内容
     */
    @Override
    public void refresh() {
        ((ModifyMineContract.ModifyMinePresenter)presenter).loadPersonalInfo();
    }

    /**
     * 初始化加载布局界面显示组件
     */
    private void initViews() {
        initTitle();//初始化标题
        // The six photo views and the tappable rows all use this activity as their listener;
        // onClick tells them apart by view id.
        ImageView image1 = (ImageView) findViewById(R.id.image1);//图片1
        image1.setOnClickListener(this);//设置响应事件
        ImageView image2 = (ImageView) findViewById(R.id.image2);//图片2
        image2.setOnClickListener(this);//设置响应事件
        ImageView image3 = (ImageView) findViewById(R.id.image3);//图片3
        image3.setOnClickListener(this);//设置响应事件
        ImageView image4 = (ImageView) findViewById(R.id.image4);//图片4
        image4.setOnClickListener(this);//设置响应事件
        ImageView image5 = (ImageView) findViewById(R.id.image5);//图片5
        image5.setOnClickListener(this);//设置响应事件
        ImageView image6 = (ImageView) findViewById(R.id.image6);//图片6
        image6.setOnClickListener(this);//设置响应事件

        //具有固定映射关系的键值设置，通过键检索值
        photoSlots.put(R.id.image1, new PhotoSlot(1, false, image1, ""));
        // The slot numbers 1 to 6 double as picker request codes that onActivityResult matches
        // back to a slot. The portrait uses 7, so it never collides with a slot. Each slot starts
        // with no image and an empty URL.
        photoSlots.put(R.id.image2, new PhotoSlot(2, false, image2, ""));
        photoSlots.put(R.id.image3, new PhotoSlot(3, false, image3, ""));
        photoSlots.put(R.id.image4, new PhotoSlot(4, false, image4, ""));
        photoSlots.put(R.id.image5, new PhotoSlot(5, false, image5, ""));
        photoSlots.put(R.id.image6, new PhotoSlot(6, false, image6, ""));

        findViewById(R.id.portrait_layout).setOnClickListener(this);//头像的布局设置响应事件
        // The portrait row, not the image, is the click target, but uploads report the portrait
        // image's id.
        portraitView = (CircleImageView) findViewById(R.id.portrait);//头像图片

        findViewById(R.id.nick_name_layout).setOnClickListener(this);//昵称的布局设置响应事件
        nickNameView = (TextView) findViewById(R.id.nick_name);//昵称的内容显示

        maleBox = (CheckBox) findViewById(R.id.male);//选择男的复选框
        maleBox.setOnClickListener(this);//设置响应事件
        femaleBox = (CheckBox) findViewById(R.id.female);//选择女的复选框
        femaleBox.setOnClickListener(this);//设置响应事件

        findViewById(R.id.age_layout).setOnClickListener(this);//年龄的布局设置响应事件
        ageView = (TextView) findViewById(R.id.age);//年龄的显示内容

        findViewById(R.id.address_layout).setOnClickListener(this);//地址的布局设置响应事件
        addressView = (TextView) findViewById(R.id.address);//地址的显示内容

        findViewById(R.id.sign_layout).setOnClickListener(this);//签名的布局设置响应事件
        signView = (TextView) findViewById(R.id.sign);//签名的显示内容

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);//标题布局
        CustomTitleAgent agent = new CustomTitleAgent(titleLayout);//初始化自定标题（承载控制者）
        agent.setTitle(R.string.individual_edit_mine_info,true);//标题显示“编辑个人信息”
        agent.setLeftBtn(R.drawable.icon_back_black);//左边按钮图标——返回键
        // Title clicks also go to onClick, where the back button is handled.
        agent.setOnClickListener(this);//响应事件
    }

    /**
     * 显示加载失败的逻辑
     */
    @Override
    public void showLoadError() {
        showContent(1,"");
    }

    /**
     * 获取网络异常时显示的视图
     * @return 返回网络异常的视图
     */
    @Override
    public EmptyView getEmptyView() {
        // Retry view for a failed load. Its button reruns refresh unless Monitor.onViewClick
        // consumes the click, and onViewClickEnd is called on both paths.
        EmptyView emptyView = new EmptyView(this);
        emptyView.setText(Tools.getString(R.string.tip_bad_network));
        emptyView.setBtnText(Tools.getString(R.string.individual_refresh));
        emptyView.setBtnListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                } else {
                    refresh();
                    Monitor.onViewClickEnd(null);
                }
            }
        });
        return emptyView;
    }

    /**
     * 判断点击的边界是否在文本输入框外面
     * @param v 当前的布局视图
     * @param event 点击事件
     * @return 返回判断结果
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns false for anything that is not an EditText, including a null view. The bounds
        // are exclusive, so a touch exactly on the edge counts as outside. Example: a field at
        // left 100 with width 200 treats raw x 150 as inside and raw x 300 as outside.
        boolean ret = false;
        if (v instanceof EditText) {
            int[] leftTop = { 0, 0 };//创建并且初始化左上的点坐标
            v.getLocationInWindow(leftTop);//获取视图在窗口中的坐标值
            int left = leftTop[0];//设置左边的视图坐标值
            int top = leftTop[1];//设置头部的视图坐标值
            int bottom = top + v.getHeight();//根据顶部的值加上视图的高度得到底部的视图坐标值
            int right = left + v.getWidth();//根据左边的值加上视图的宽度得到右边的视图坐标值
            ret = !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);//点击位置在输入框矩形外为true，在矩形中为false
        }
        return ret;//返回自身的结果
    }

    /**
     * 分发触摸屏事件
     * @param ev 事件
     * @return 返回事件的布尔值
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard: when the focused view is an EditText and the
        // touch lands outside it, the keyboard is hidden and focus is cleared. The event is still
        // dispatched normally afterwards, so the tapped control also receives it.
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//获取按下事件的行动值（手指触摸屏幕的刹那）
            View currentView = getCurrentFocus();//获取当前拥有焦点的视图
            if (isTouchOutsideEditText(currentView, ev)) {//判断点击的边界是否在文本输入框外面
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//InputMethodManager对象主输入框状态变化管理Activity对象、窗口及其软键盘状态的交互操作
                if (imm != null && currentView != null) {//如果输入法有效且视图有效
                    imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);//隐藏软键盘
                    currentView.clearFocus();//清除视图焦点
                }
            }
            ret = super.dispatchTouchEvent(ev);//执行自身事件
        } else {
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);//否则先交给窗口分发，未处理时交给onTouchEvent
        }
        return ret;//返回自身事件
    }

    /**
     * 检查权限
     * @return 权限是否通过
     */
    public boolean checkPermissions(){
        // Collects whichever of storage and camera is not yet granted. Any missing permission
        // makes the result false, so the caller skips the picker and the user must tap again after
        // granting. The request, with code 1, is only sent on API 23 and above.
        List<String> permissions = new ArrayList<>();//创建一个权限队列
        if (ActivityCompat.checkSelfPermission(ModifyMineActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {//如果没有权限的话
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);//加入待申请的权限
        }
        if (ActivityCompat.checkSelfPermission(ModifyMineActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        boolean successGranted = true;
        if (permissions.size() > 0) {
            String[] stringArr = permissions.toArray(new String[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果当前版本不低于APILevel23时
                ActivityCompat.requestPermissions(ModifyMineActivity.this, stringArr, 1);
            }
            successGranted = false;
        }
        return successGranted;//返回权限是否通过
    }

    /**
     * 权限申请结果
     * @param requestCode 请求代码
     * @param permissions 权限队列
     * @param grantResults 授权结果队列
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one checkPermissions uses. Each denied permission opens its own
        // settings dialog, so denying both shows two dialogs.
        if(requestCode == 1){
            if (permissions.length > 0 && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];//授权结果
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(Tools.getString(R.string.bizlib_go_setting_album));//提示去设置中开启相册权限
                    } else if (permission.equals(Manifest.permission.CAMERA) && grantResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(Tools.getString(R.string.bizlib_go_setting_camera));//提示去设置中开启相机权限
                    }
                }
            }
        }
    }

    /**
     * 显示未授权的视图
     * @param message 消息
     */
    private void showPermissionDialog(String message) {
        // The dialog is not cancelable, so only its two buttons close it. The right button opens
        // this app's details page in system settings, where the permission can be turned on.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setContentText(message);
        customDialog.setLeftBtnText(Tools.getString(R.string.cancel));//取消按钮
        customDialog.setRightBtnText(Tools.getString(R.string.bizlib_go_to_settings));//进行设置的跳转的按钮
        customDialog.setCancelable(false);
        customDialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                dialog.dismiss();
                //Settings.ACTION_APPLICATION_DETAILS_SETTINGS，是根据包名跳转到系统自带的应用程序信息界面
                Uri uriPackage = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uriPackage);
                startActivity(intent);
            }
        });
        customDialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                dialog.dismiss();
            }
        });
        customDialog.show();//显示定制对话框
    }

    @Override
    public void showPersonalInfo(PersonalInfo personalInfo) {
        // A null profile is handled as a load failure.
        if (personalInfo == null) {
            showLoadError();
        } else {
            showContent(3, "");
            this.personalInfo = personalInfo;//更改该用户的信息
            // Caches the loaded profile. Later edits in this activity write into the same object
            // and cache it again.
            CacheInfo.getInstance().setPersonalInfo(personalInfo);//缓存该数据

            //特征图片的url不为空，将其加载到相应的布局中去
            if (Tools.notEmpty(personalInfo.getFeatureImages())) {
                // Slots are filled by position. Example: "a,,c" splits into a, empty and c, so
                // slots 1 and 3 get images and slot 2 is skipped. Trailing empty entries are
                // dropped by split, and the length check covers the slots beyond them. Slots
                // without an entry keep their current state.
                String[] imageArr = personalInfo.getFeatureImages().split(",");
                int i = 0;
                for (Map.Entry<Integer, PhotoSlot> slotEntry : photoSlots.entrySet()) {
                    if (i < imageArr.length && Tools.notEmpty(imageArr[i])) {
                        slotEntry.getValue().imageUrl = imageArr[i]; //将图片链接路径赋值给该图片布局的图片url
                        ImageHelper.loadImage(this, imageArr[i], slotEntry.getValue().imageView, R.drawable.pic_default_holder);//加载图片到布局中
                        slotEntry.getValue().hasImage = true;//获取该图片的布局标识设置为true
                    }
                    ++i;
                }
            }

            ImageHelper.loadImage(this, personalInfo.getHeadImageUrl(), portraitView, R.drawable.default_portrait);//设置用户头像
            nickNameView.setText(personalInfo.getNickName());//设置昵称
            if (personalInfo.getGender() == 1) {//男
                maleBox.setChecked(true);
                femaleBox.setChecked(false);
            } else if (personalInfo.getGender() == 2) {//女
                maleBox.setChecked(false);
                femaleBox.setChecked(true);
            } else {//未设置
                maleBox.setChecked(false);
                femaleBox.setChecked(false);
            }

            // A negative age leaves the age text as it was.
            if (personalInfo.getAge() >= 0) {//年龄大于等于0岁
                ageView.setText(String.valueOf(personalInfo.getAge()));//设置用户年龄
            }
            province = personalInfo.getProvince();//设置用户的省份
            city = personalInfo.getCity();//设置用户的城市
            area = personalInfo.getArea();//设置用户的地区
            // The fields above keep the raw names for the picker, while the view shows the full
            // text built from them.
            String address = AddressRepository.getFullAddress(this, personalInfo.getProvince(), personalInfo.getCity(), personalInfo.getArea());//获取完整的地址
            addressView.setText(address);//设置用户的地址
            if (Tools.isEmpty(personalInfo.getSignature())) {//个人签名为空
                findViewById(R.id.sign_hint).setVisibility(View.VISIBLE);//显示签名提示
            } else {
                findViewById(R.id.sign_hint).setVisibility(View.INVISIBLE);//隐藏签名提示
            }
            signView.setText(personalInfo.getSignature());//设置用户的个人签名
            // The birthday Calendar is created once and then reused. A date the formatter cannot
            // parse leaves it unchanged and is only printed.
            if (Tools.notEmpty(personalInfo.getBirthday())) {//用户生日不为空
                try {
                    if (birthday == null ){
                        birthday = Calendar.getInstance();//获取当前日历时间
                    }
                    birthday.setTime(DateSelector.DATE_FORMAT.parse(personalInfo.getBirthday()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showToast(String msg) {
        CustomToast.show(msg);//展示消息
    }

    @Override
    public void onImageUploaded(int imageViewId, String url) {
        // The portrait id marks a head image; any other id is looked up as a photo slot key. After
        // either branch, and even for an id matching neither, the profile is saved.
        if (imageViewId == R.id.portrait) {//如果图片ID为头像图片ID
            personalInfo.setHeadImageUrl(url);//设置头像的图片地址
            ImageHelper.loadImage(this, url, portraitView, R.drawable.default_portrait);//加载头像图片
            CacheInfo.getInstance().setPersonalInfo(personalInfo);//缓存个人信息
        } else if (photoSlots.containsKey(imageViewId)) {//如果图片孔键值对集合有这个图片ID的键
            photoSlots.get(imageViewId).imageUrl = url;
            photoSlots.get(imageViewId).hasImage = true;
            ImageHelper.loadImage(this, url, photoSlots.get(imageViewId).imageView, R.drawable.pic_default_holder);//加载图片
            // Rebuilds the whole featureImages string so that the uploaded URL lands at its slot's
            // position.
            personalInfo.setFeatureImages(joinFeatureImages());//设置用户特征图片集合
            CacheInfo.getInstance().setPersonalInfo(personalInfo);//缓存个人信息
        }
        ((ModifyMineContract.ModifyMinePresenter)presenter).savePersonalInfo(personalInfo);//保存个人信息
    }

    @Override
    public void showMessageDialog(String message) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContentText(message);
        dialog.setLeftBtnText(R.string.individual_confirm);//设置左边确定按钮的显示内容
        dialog.show();//显示对话框
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * 加入特征图片
     * @return 返回特征图片链接的集合 String类型
     */
    private String joinFeatureImages() {
        // Joins every slot's URL in map order, empty ones included, so positions survive. Example:
        // slots a, empty, c and three empties give "a,,c,,,,", and dropping the last comma yields
        // "a,,c,,,". This expects the six slots from initViews to be present.
        StringBuilder sb = new StringBuilder();//StringBuilder作为String的变体，更加适合临时的字符串拼接
        for (Map.Entry<Integer, PhotoSlot> entry : photoSlots.entrySet()) {
            sb.append(entry.getValue().imageUrl);
            sb.append(",");//用逗号进行分隔
        }
        String featureImages = sb.substring(0, sb.length() - 1);//去掉末尾的逗号
        Logger.d(TAG, featureImages);//日志输出
        return featureImages;//返回特征图片链接的集合
    }

    /**
     * Per-photo state: the view, the picker request code that routes results back, whether the
     * slot currently shows an image, and its URL. The URL is empty when unset so that the joined
     * string keeps the slot's position.
     */
    private class PhotoSlot {
        ImageView imageView;//图片的显示布局
        int requestCode;//请求代码
        boolean hasImage;//是否有图片
        String imageUrl;//图片链接地址

        PhotoSlot(int requestCode, boolean hasImage, ImageView imageView, String imagePath) {
            this.imageView = imageView;
            this.requestCode = requestCode;
            this.hasImage = hasImage;
            this.imageUrl = imagePath;
        }
    }

    @NonNull
    protected ModifyMineContract.ModifyMinePresenter newPresenter() {
        return new ModifyMinePresenterImpl();
    }

    @Override
    public void onAddressSelected(FileEntry province, FileEntry city, FileEntry district) {
        // Each level is adopted only when its new name is non-empty and differs from the current
        // one, and any adopted level sets needUpdate. Example: with current A/B/C, picking A/D/E
        // adopts city D and area E and causes one save.
        boolean needUpdate = false;
        if (!Tools.notEmpty(province.getName()) || province.getName().equals(this.province)) {//如果省份名为空或者相同本身
        } else {
            this.province = province.getName();
            needUpdate = true;
        }
        if (!Tools.notEmpty(city.getName()) || city.getName().equals(this.city)) {//如果城市名为空或者相同本身
        } else {
            this.city = city.getName();
            needUpdate = true;
        }
        if (district == null || !Tools.notEmpty(district.getName()) || district.getName().equals(this.area)) {
        } else {
            this.area = district.getName();
            needUpdate = true;
        }

        // With no district, area is reset to a fixed code and only province and city are shown.
        // This reset alone does not set needUpdate, so it is saved only together with a changed
        // province or city.
        if (district != null) {
            addressView.setText(province.getLabel() + city.getLabel() + district.getLabel());//设置地址
        } else {
            this.area = "000000";
            addressView.setText(province.getLabel() + city.getLabel());//设置省市
        }

        // All three fields are written to the profile together before the single save.
        if (needUpdate) {
            personalInfo.setProvince(this.province);
            personalInfo.setCity(this.city);
            personalInfo.setArea(this.area);
            ((ModifyMineContract.ModifyMinePresenter)presenter).savePersonalInfo(personalInfo);
        }
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true, all handling below is skipped; onViewClickEnd is
        // called on both paths.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            int id = v.getId();
            if (photoSlots.containsKey(id)) {//如果图片孔键值对集合包含这个id
                // If any permission is still missing, checkPermissions has just requested it, and
                // the picker is not opened on this tap.
                if (checkPermissions()) {
                    showPhotoPicker(id);//显示图片选择器
                }
            } else if (id == R.id.portrait_layout) {//ID为头像的布局值
                if (checkPermissions()) {
                    // Request code 7 marks the portrait in onActivityResult.
                    PickImageHelper.showImagePicker(this, 7, null);//显示图片选择器
                }
            } else if (id == R.drawable.icon_back_black) {//黑色的返回键
                finish();//退出
            } else if (id == R.id.address_layout) {//地址的布局
                addressPicker = new AddressPicker(this, getString(R.string.individual_select_address));//实例化一个地址的选择器
                addressPicker.showWithSelection(province, city, area);//根据已经选择省市区展示地址选择器
            } else if (id == R.id.male) {//选择男的复选框
                // Tapping a box always leaves exactly that box checked, even if it was already
                // checked; updateGender then decides whether to save.
                if (femaleBox.isChecked()) {
                    femaleBox.setChecked(false);
                }
                maleBox.setChecked(true);//设置性别为男
                updateGender(1);//更新性别为“男”，更新完成之后更新个人信息
            } else if (id == R.id.female) {//选择女的复选框
                if (maleBox.isChecked()) {
                    maleBox.setChecked(false);
                }
                femaleBox.setChecked(true);//设置性别为女
                updateGender(2);//更新性别为“女”
            } else if (id == R.id.age_layout) {//如果点击了年龄
                showBirthdayPicker();
            } else if (id == R.id.nick_name_layout) {//如果用户名的布局
                // Request codes 1 and 2 tell onActivityResult whether the returned text is the
                // nickname or the signature. The same value is also passed as an extra.
                Intent intent = new Intent(this, EditActivity.class);//跳往编辑过渡页面
                intent.putExtra("request_code_extra", 1);//传入请求代码
                intent.putExtra("personal_info_extra", personalInfo);
                startActivityForResult(intent, 1);//跳转并等待返回结果
            } else if (id == R.id.sign_layout) {//如果点击了签名的布局
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("request_code_extra", 2);
                intent.putExtra("personal_info_extra", personalInfo);
                startActivityForResult(intent, 2);
            }

            Monitor.onViewClickEnd(null);
        }
    }

    /**
     * 展示生日选择器，并且确认年龄，更新个人信息
     */
    private void showBirthdayPicker() {
        // A new picker is built on each tap. Example with a stored age of 30: a date giving 31
        // saves both age and birthday. A date giving 30 saves only when it differs from the last
        // birthday. A result of -1 from AgeUtils saves nothing. In every case the picked date
        // becomes the new birthday.
        birthdayPicker = new DateSelector(this, Tools.getString(R.string.individual_set_birthday_hint), new DateSelector.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                //根据选择的生日计算年龄，年龄变化时更新年龄与生日，并且保存个人信息
                int age = AgeUtils.getAge(calendar);//根据生日计算年龄
                if (age != -1 && age != personalInfo.getAge()) {//如果年龄有效并且不等于个人信息中的年龄值
                    ageView.setText(String.valueOf(age));//设置个人年龄的显示
                    //设置个人信息的年龄与生日的字段
                    personalInfo.setAge(age);
                    personalInfo.setBirthday(DateSelector.DATE_FORMAT.format(calendar.getTime()));
                    ((ModifyMineContract.ModifyMinePresenter)presenter).savePersonalInfo(personalInfo);//保存更改后的个人信息
                } else if (age != -1 && age == personalInfo.getAge()) {
                    if(birthday == null || !calendar.getTime().equals(birthday.getTime())){//年龄不变时只更新生日并保存个人信息
                        /*Calendar.getTime()获得此Calendar的当前时间值，是个日期对象*/
                        personalInfo.setBirthday(DateSelector.DATE_FORMAT.format(calendar.getTime()));
                        ((ModifyMineContract.ModifyMinePresenter)presenter).savePersonalInfo(personalInfo);
                    }
                }
                birthday = calendar;
            }
        });
        // Opens at the last known birthday, which is null when none has been loaded or picked.
        birthdayPicker.show(birthday);
    }

    /**
     * 更新性别
     * @param gender 性别
     */
    private void updateGender(int gender) {
        // Saves only when the gender changes or none was set, so re-tapping the already stored
        // gender sends nothing.
        if (personalInfo.getGender() != gender || personalInfo.getGender() == 0) {//如果个人性别信息与现在更改的gender不相同或尚未设置
            personalInfo.setGender(gender);//设置性别
            ((ModifyMineContract.ModifyMinePresenter)presenter).savePersonalInfo(personalInfo);
        }
    }

    /**
     * 展示照片的选择
     * @param imageViewId 图片视图的ID
     */
    private void showPhotoPicker(final int imageViewId) {
        // A slot with an image opens the picker with a delete option, and an empty slot opens the
        // plain picker. Both use the slot's request code.
        if (photoSlots.get(imageViewId).hasImage) {
                PickImageHelper.showImagePicker(this, photoSlots.get(imageViewId).requestCode, null, new PickImageHelper.OnClickDelListener() {
                    @Override
                    public void onClickDel() {
                        // Checked again because the slot may have changed since the picker opened.
                        // Deleting restores the add icon, clears the URL so the joined string
                        // keeps an empty position, and saves.
                        if (photoSlots.get(imageViewId).hasImage) {
                            photoSlots.get(imageViewId).imageView.setImageDrawable(Tools.getDrawable(R.drawable.icon_add_pic));
                            photoSlots.get(imageViewId).hasImage = false;
                            photoSlots.get(imageViewId).imageUrl = "";
                            //将图片url集合赋值给个人信息
                            personalInfo.setFeatureImages(joinFeatureImages());
                            ((ModifyMineContract.ModifyMinePresenter)presenter).savePersonalInfo(personalInfo);
                        }
                    }
                });
        } else {
            PickImageHelper.showImagePicker(this, photoSlots.get(imageViewId).requestCode, null);//获取页面图片选择器
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);//初始化加载对话框
        }
        loadingDialog.show();//显示加载对话框
    }

    @Override
    public void hideLoading() {
        if(loadingDialog !=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();//隐藏加载对话框
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK with a file path is handled as a picked image, and result 100 as edited text.
        // Request codes 1 and 2 are shared by the first two photo slots and the two edit fields,
        // so the result code is what keeps them apart.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String filePath = data.getStringExtra("file_path");
            if (Tools.notEmpty(filePath)) {//如果图片路径获取成功
                // Code 7 is the portrait. Otherwise the slot with the matching request code is
                // uploaded under its view id, which onImageUploaded later uses to find the slot. A
                // code that matches no slot uploads nothing.
                if (requestCode == 7) {//图片的请求代码为7
                    ((ModifyMineContract.ModifyMinePresenter)presenter).uploadImage(R.id.portrait, "/user_head", filePath);//将图片上传到服务器上
                } else {//否则为特征图片
                    for (Map.Entry<Integer, PhotoSlot> photoSlotEntry : photoSlots.entrySet()) {//遍历图片孔
                        if (photoSlotEntry.getValue().requestCode == requestCode) {//找到图片的布局
                            ((ModifyMineContract.ModifyMinePresenter)presenter).uploadImage(photoSlotEntry.getKey(), "/user_feature", filePath);//将图片上传到服务器上
                        }
                    }
                }
            }
        } else if (resultCode == 100 && data != null) {//结果返回值为编辑页面的100且Intent数据不为空
            String editExtra = data.getStringExtra("edit_extra");//获取编辑后的内容
            // Edited text is shown and cached here; unlike the other edits, this branch makes no
            // presenter save call.
            if (requestCode == 1) {//请求代码为1——可能是编辑完昵称的跳转
                nickNameView.setText(editExtra);//设置昵称视图的字符
                personalInfo.setNickName(editExtra);//为个人信息赋昵称值
                CacheInfo.getInstance().setPersonalInfo(personalInfo);//更改个人信息后缓存该用户的数据
            } else if (requestCode == 2) {//请求代码为2——可能是编辑完签名的跳转
                signView.setText(editExtra);//签名视图为此签名
                personalInfo.setSignature(editExtra);//个人信息得到此签名
                CacheInfo.getInstance().setPersonalInfo(personalInfo);//更改个人信息后缓存该用户的数据
                if (Tools.isEmpty(personalInfo.getSignature())) {//如果个人信息没有签名
                    findViewById(R.id.sign_hint).setVisibility(View.VISIBLE);//显示签名提示
                } else {
                    findViewById(R.id.sign_hint).setVisibility(View.INVISIBLE);//隐藏签名提示
                }
            }
        }
    }
}
