/*
 * Screen showing the signed-in user's profile and coin balances, with entry points to settings,
 * profile editing, sharing, help, recharge and withdraw. onCreate inflates the layout and binds
 * views, and onResume calls refresh every time the screen returns. refresh asks the presenter to
 * load the profile and asks the pay service for balances. The presenter reports back through the
 * MineView methods, while the balance listener writes its text views directly. A single onClick
 * serves every clickable view, matching title buttons by drawable ids and the rest by view ids.
 */
package com.bellenor.clover.individual.mine;

import com.bellenor.clover.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.AddressRepository;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.widget.EmptyView;
import com.bellenor.clover.bizlib.baseframework.BaseContentActivity;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.individual.IndividualActivity;
import com.bellenor.clover.individual.modifymine.ModifyMineActivity;
import com.bellenor.clover.individual.setting.SettingActivity;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.pay.CashDetail;
import com.bellenor.clover.service.pay.IPayService;

public class MineActivity extends BaseContentActivity implements View.OnClickListener, MineContract.MineView {
    private CustomTitleAgent titleAgent;
    private CircleImageView portraitView;
    private TextView sexualAgeText;
    private TextView addressText;
    private TextView individualIdText;
    private TextView remarkText;
    private TextView feedbackText;
    private TextView inviteFriendText;
    private TextView gameHelpText;
    private TextView settingText;
    private TextView goldText;
    private TextView diamondText;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_activity_mine);
        setTransStatusBar();
        // initViews must follow setContentView, since every lookup it makes targets this layout.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile and balances on every return to the foreground, so changes made on
        // screens opened from here show up on return.
        refresh();
    }

    @Override
    public void refresh() {
        ((MineContract.MinePresenter)presenter).loadData();
        // Balances come from the pay service, not the presenter, so they refresh independently of
        // the profile load.
        refreshCashDetail();
    }

    @Override
    public EmptyView getEmptyView() {
        // Builds a new empty view on each call, and its button retries the same refresh as
        // onResume.
        EmptyView emptyView = new EmptyView(this);
        emptyView.setBtnText(getString(R.string.individual_refresh));
        emptyView.setBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return emptyView;
    }

    /**
     * Protected, so a subclass can supply a different presenter without overriding
     * createPresenter.
     */
    @NonNull
    protected MinePresenterImpl newPresenter() {
        return new MinePresenterImpl();
    }

    private void initViews(){
        initTitleBar();
        portraitView = (CircleImageView)findViewById(R.id.portrait);
        sexualAgeText = (TextView)findViewById(R.id.sexual_age);
        addressText = (TextView)findViewById(R.id.address);
        individualIdText = (TextView)findViewById(R.id.individual_id);
        remarkText = (TextView)findViewById(R.id.remark);
        feedbackText = (TextView)findViewById(R.id.feedback);
        feedbackText.setOnClickListener(this);
        inviteFriendText = (TextView)findViewById(R.id.invite_friend);
        inviteFriendText.setOnClickListener(this);
        gameHelpText = (TextView)findViewById(R.id.game_help);
        gameHelpText.setOnClickListener(this);
        settingText = (TextView)findViewById(R.id.setting);
        settingText.setOnClickListener(this);
        // The whole info block is clickable and opens the individual page for the signed-in
        // account.
        findViewById(R.id.info_layout).setOnClickListener(this);

        goldText = (TextView)findViewById(R.id.gold_tv);
        // Tapping the gold balance opens recharge, and tapping the diamond balance opens withdraw.
        goldText.setOnClickListener(this);
        diamondText = (TextView)findViewById(R.id.diamond_tv);
        diamondText.setOnClickListener(this);

    }

    private void refreshCashDetail(){
        // If no pay service is registered, no request is made and the balance texts keep whatever
        // they showed before.
        IPayService payService = ModuleManager.getInstance().get(IPayService.class);
        if(payService != null){
            payService.requestCashDetail(new IPayService.CashDetailListener() {
                @Override
                public void onResponse(CashDetail detail) {
                    if(detail != null){
                        // Amounts above 99,999,999 are replaced by a cap string. For example,
                        // 100000000 shows the cap text, while 99999999 is shown in digits.
                        if (detail.getGold() > 99999999) {
                            goldText.setText(Tools.getString(R.string.bizlib_up_max_coin_value));
                        } else {
                            goldText.setText(String.valueOf(detail.getGold()));
                        }
                        if (detail.getDiamond() > 99999999) {
                            diamondText.setText(Tools.getString(R.string.bizlib_up_max_coin_value));
                        } else {
                            diamondText.setText(String.valueOf(detail.getDiamond()));
                        }

                    }
                }
            });
        }
    }
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title);
        titleAgent = new CustomTitleAgent(titleLayout, true);
        titleAgent.setLeftBtn(R.drawable.icon_back_white_transparent_bg);
        titleAgent.setRightBtn(R.drawable.icon_edit_transparent_bg);
        // onClick tells the left and right title buttons apart by comparing view ids with these
        // same two drawable resources.
        titleAgent.setOnClickListener(this);
        ((FrameLayout.LayoutParams)titleLayout.getLayoutParams()).setMargins(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPersonalInfo(PersonalInfo info) {
        // A null profile leaves every view unchanged.
        if(info != null) {
            titleAgent.setTitle(info.getNickName(), true);
            titleAgent.setTitleColor(Tools.getColor(R.color.white));
            ImageHelper.loadImage(this, info.getHeadImageUrl(), portraitView, R.drawable.default_portrait);
            if(Tools.notEmpty(info.getSignature())) {
                remarkText.setText(info.getSignature());
            } else {
                remarkText.setText(R.string.individual_unknown_sign);
            }

            // Gender 1 gets the male icon on a blue background and 2 the female icon on a red one.
            // Any other value hides the view, although its text is still set below.
            if (info.getGender() == 1) {
                sexualAgeText.setVisibility(View.VISIBLE);
                Drawable icon = Tools.getDrawable(R.drawable.icon_male);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to the intrinsic size first, or the icon would not show.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                sexualAgeText.setCompoundDrawables(icon, null, null, null);
                sexualAgeText.setBackground(Tools.getDrawable(R.drawable.individual_shape_round_rect_light_blue));
            } else if (info.getGender() == 2) {
                sexualAgeText.setVisibility(View.VISIBLE);
                Drawable icon = Tools.getDrawable(R.drawable.icon_female);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                sexualAgeText.setCompoundDrawables(icon, null, null, null);
                sexualAgeText.setBackground(Tools.getDrawable(R.drawable.individual_shape_round_rect_light_red));
            } else {
                sexualAgeText.setVisibility(View.GONE);
            }
            // An age of -1 shows the unknown text instead of the number.
            if(info.getAge() == -1) {
                sexualAgeText.setText(R.string.individual_unknown);
            } else {
                sexualAgeText.setText(String.valueOf(info.getAge()));
            }

            // The address is built from province and city only. An empty result falls back to the
            // unknown text.
            String fullAddress = AddressRepository.getFullAddress(this, info.getProvince(), info.getCity(), null);
            if(Tools.notEmpty(fullAddress)) {
                addressText.setText(fullAddress);
            }else {
                addressText.setText(R.string.individual_unknown);
            }
            // onClick copies this text with substring(3), so the prefix must stay exactly three
            // characters long, or copied ids gain or lose characters.
            String individualId = getString(R.string.individual_ID_PRE) + info.getAccountId();
            individualIdText.setText(individualId);
            // The copy listener is attached only once an id is displayed, so tapping the id does
            // nothing before the first profile arrives.
            individualIdText.setOnClickListener(this);

        }
    }

    /**
     * Returns null when no user info service is registered, and callers then put a null extra into
     * their intent.
     */
    private String getAccountId() {
        String accountId = null;
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null) {
            accountId = userInfoService.getUserInfo().getAccountId();
        }
        return accountId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button in the title closes this screen.
        if (id == R.drawable.icon_back_white_transparent_bg) {
            finish();
        } else if (id == R.id.feedback) {
            // Feedback only shows a fixed toast and opens nothing.
            CustomToast.show("feedback");
        } else if (id == R.id.game_help) {
            Bundle bundle = new Bundle();
            // The help page address goes to the webview route under the key "url", with the scheme
            // taken from HostConfig.
            bundle.putString("url", HostConfig.getScheme() + "www.baidu.com");
            Router.getInstance().openUri(this, "clover://webview", bundle);
        } else if (id == R.id.invite_friend) {
            Router.getInstance().openUri(this, "clover://share", null);
        } else if (id == R.id.setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.drawable.icon_edit_transparent_bg) {
            openModifyMine();
        } else if (id == R.id.info_layout){
            openIndividual();
        } else if (id == R.id.individual_id) {
            // Drops the first three characters of the shown text. With a three-character prefix in
            // front of "12345", only "12345" is copied.
            Tools.setClipText(individualIdText.getText().toString().substring(3));
            CustomToast.show(getString(R.string.individual_have_copy));
        } else if (id == R.id.gold_tv) {
            openRecharge();
        } else if (id == R.id.diamond_tv) {
            openWithdraw();
        }

    }

    private void openRecharge() {
        Router.getInstance().openUri(this, "clover://recharge", null);
    }

    private void openWithdraw() {
        Router.getInstance().openUri(this, "clover://withdraw", null);
    }

    private void openIndividual(){
        Intent intent = new Intent(this, IndividualActivity.class);
        // Passes the signed-in user's own id, so the individual page opens on this user's profile.
        intent.putExtra("accountId", getAccountId());
        startActivity(intent);
    }

    private void openModifyMine(){
        Intent intent = new Intent(this, ModifyMineActivity.class);
        // The edit screen receives the same signed-in account id, which is null if no user info
        // service exists.
        intent.putExtra("accountId", getAccountId());
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        CustomToast.show(msg);
    }
}
