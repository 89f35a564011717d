/*
 * Collects a new user's profile (head image, nickname, gender and an optional birthday) and hands
 * it to a FirstModifyContract.Presenter. onCreate inflates the layout, wires the views, asks the
 * presenter to prefill fields from the intent extras, then sets the submit button's state. The
 * button is enabled only while a head image URL, a nickname and a nonzero gender are all present.
 * The head image path runs through pickHeadImage, the permission result or picker launch with
 * request code 1, onActivityResult, the presenter's upload and finally setHeadImage. The presenter
 * calls back into the View methods here to show progress, errors and to finish.
 */
package com.bellenor.clover.individual.firstmodify;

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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.DateSelector;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.widget.LoadingDialog;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.bizlib.config.AgeUtils;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.service.individual.PersonalInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One onClick serves every view registered in initViews and tells them apart by view id.
 */
public class FirstModifyActivity extends BaseActivity implements View.OnClickListener, FirstModifyContract.View {
    private CircleImageView headImage;
    private EditText nickNameInput;
    private TextView ageText;
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    private Button submitButton;

    /**
     * 0 means no gender chosen yet; clicks store 1 for male and 2 for female. Any nonzero value
     * satisfies the submit check.
     */
    private int gender;
    /**
     * Stays null until the extras supply a URL or an upload succeeds, and submit stays disabled
     * while it is empty.
     */
    private String headImageUrl = null;

    private LoadingDialog loadingDialog;
    /**
     * Rebuilt on every click of the age panel, so it holds only the most recent selector.
     */
    DateSelector datePicker;
    /**
     * Null until a date is picked. It is passed to show() so a reopened selector starts from the
     * last pick, and buildPersonalInfo sends it only when non-null.
     */
    Calendar birthday = null;

    /**
     * newPresenter is protected, so a subclass can supply a different presenter through this hook.
     */
    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.individual_activity_first_modify);

        initViews();

        ((FirstModifyContract.Presenter)presenter).loadArguments(getIntent().getExtras());

        // When the extras are empty none of the setters run, so this call is what first disables
        // the button.
        updateSubmitState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog whenever the activity leaves the foreground, for example
        // when the picker or settings screen opens, or after close().
        hideLoading();
    }

    private void initViews() {
        RelativeLayout title = (RelativeLayout)findViewById(R.id.title);
        CustomTitleAgent titleAgent = new CustomTitleAgent(title, true);
        titleAgent.setTitle(R.string.individual_perfect_info, true);

        headImage = (CircleImageView)findViewById(R.id.head_image);

        findViewById(R.id.head_image_panel).setOnClickListener(this);

        nickNameInput = (EditText)findViewById(R.id.nick_name);
        // Re-evaluates the submit state on every text change, so clearing the nickname disables
        // the button at once.
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Losing focus also triggers a recheck; tapping the root view clears focus and so reaches
        // this path.
        nickNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    updateSubmitState();
                }
            }
        });

        ageText = (TextView)findViewById(R.id.age);
        findViewById(R.id.age_panel).setOnClickListener(this);

        maleCheckBox = (CheckBox)findViewById(R.id.male);
        maleCheckBox.setOnClickListener(this);
        femaleCheckBox = (CheckBox)findViewById(R.id.female);
        femaleCheckBox.setOnClickListener(this);

        submitButton = (Button)findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // The root view is made clickable so taps outside the fields can hide the keyboard; see
        // the R.id.root branch in onClick.
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * Age and birthday play no part in this check. Example: with an image URL set and nickname "a"
     * but gender 0 the button is disabled, and choosing male enables it.
     */
    private void updateSubmitState() {
        if (Tools.isEmpty(headImageUrl) || Tools.isEmpty(readNickName()) || gender == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @NonNull
    protected FirstModifyContract.Presenter newPresenter() {
        return new FirstModifyPresenter();
    }

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    /**
     * The URL is stored even if the view is not bound yet, so it still counts toward enabling
     * submit and is still sent in buildPersonalInfo.
     */
    @Override
    public void setHeadImage(@NonNull String headImageUrl) {
        this.headImageUrl = headImageUrl;
        if (headImage != null) {
            ImageHelper.loadImage(FirstModifyActivity.this, headImageUrl, headImage,
                    R.drawable.default_portrait);
        }
        updateSubmitState();
    }

    /**
     * A CheckBox toggles itself when clicked, so clicking an already-checked box would uncheck it;
     * forcing the states here keeps exactly one box checked for 1 or 2. Other values are stored
     * but leave both boxes unchanged.
     */
    @Override
    public void setGender(int gender) {
        this.gender = gender;
        if (gender == 1) {
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
        } else if (gender == 2) {
            femaleCheckBox.setChecked(true);
            maleCheckBox.setChecked(false);
        }
        updateSubmitState();
    }

    @Nullable
    private String readNickName() {
        // Returns the text exactly as typed, and null only before initViews has bound the field.
        return nickNameInput != null ? nickNameInput.getText().toString() : null;
    }

    @Override
    public void setNickName(@NonNull String nickName) {
        if (nickNameInput != null) {
            nickNameInput.setText(nickName);
        }
        updateSubmitState();
    }

    /**
     * Returns -1 when no age is displayed, which happens until a date has been picked and AgeUtils
     * has given a value other than -1. Otherwise it parses the number that showAge wrote.
     */
    private int readAge() {
        return (ageText != null && Tools.notEmpty(ageText.getText().toString())) ?
                Integer.parseInt(ageText.getText().toString()) : -1;
    }

    private void showAge(int age) {
        if (ageText != null) {
            ageText.setText(String.valueOf(age));
        }
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is not handled here; only onViewClickEnd
        // is reported. Both branches end with onViewClickEnd.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        }
        else {
            if (v.getId() == R.id.head_image_panel) {
                pickHeadImage();
            } else if (v.getId() == R.id.male) {
                setGender(1);
            } else if (v.getId() == R.id.female) {
                setGender(2);
            } else if (v.getId() == R.id.submit) {
                ((FirstModifyContract.Presenter) presenter).saveInfo(buildPersonalInfo());
            } else if (v.getId() == R.id.root) {
                // Hides the soft keyboard and clears the nickname focus, which runs the focus
                // listener's submit recheck.
                InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                nickNameInput.clearFocus();
            } else if (v.getId() == R.id.age_panel) {
                datePicker = new DateSelector(FirstModifyActivity.this,
                        Tools.getString(R.string.individual_set_birthday_hint),
                        new DateSelector.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(Calendar calendar) {
                                // AgeUtils.getAge returning -1 leaves the previous age text in
                                // place, but the date is still stored in birthday below and sent
                                // on submit.
                                int age = AgeUtils.getAge(calendar);
                                if (age != -1) {
                                    showAge(age);
                                }
                                birthday = calendar;
                            }
                        }
                );
                // birthday is null on first open, so the selector chooses its own starting date.
                datePicker.show(birthday);
            }
            Monitor.onViewClickEnd(null);
        }
    }

    /**
     * The age is -1 when no date was picked. The birthday is formatted with
     * DateSelector.DATE_FORMAT and set only when a date exists, otherwise that field is left
     * unset.
     */
    private PersonalInfo buildPersonalInfo() {
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.setHeadImageUrl(headImageUrl);
        personalInfo.setNickName(readNickName());
        personalInfo.setGender(gender);
        personalInfo.setAge(readAge());
        if (birthday != null)
            personalInfo.setBirthday(DateSelector.DATE_FORMAT.format(birthday.getTime()));

        return personalInfo;
    }

    @Override
    public void showToast(@NonNull String message) {
        CustomToast.show(message);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused. Touches outside it do not cancel it, so the user
        // cannot dismiss it while an upload or save is running.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // The isShowing guard keeps a second showLoading, such as a save started during an upload,
        // from calling show() twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so callbacks and
        // onStop can both call it freely.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // A single confirm button; the presenter uses this dialog for its fixed rejected-text and
        // rejected-image messages.
        CustomDialog dialog = new CustomDialog(FirstModifyActivity.this);
        dialog.setContentText(errorMsg);
        dialog.setLeftBtnText(R.string.individual_confirm);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 1, the code passed to showImagePicker, is
        // handled. The image path arrives in the "file_path" extra and goes to the presenter for
        // upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) { // 获取拍照照片
                if (data != null) {
                    String img = data.getStringExtra("file_path");
                    if (Tools.notEmpty(img)) {
                        ((FirstModifyContract.Presenter) presenter).uploadHeadImage(img);
                    }
                }
            }
        }
    }

    /**
     * Collects whichever of storage and camera permissions are not yet granted. If any are missing
     * they are requested with code 1 and the picker waits for onRequestPermissionsResult; the
     * request is issued only on API 23 and above. With both granted the picker opens at once.
     */
    public void pickHeadImage() {
        List<String> needPermissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.CAMERA);
        }
        if (needPermissions.size() > 0) {
            String[] permissions = needPermissions.toArray(new String[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        } else {
            PickImageHelper.showImagePicker(this, 1, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first storage denial but keeps going after a camera denial.
        // Example: both denied shows only the album dialog; storage granted and camera denied
        // shows the camera dialog. The picker opens only if neither was denied.
        if (requestCode == 1 && permissions.length > 0 && grantResults.length > 0) {
            boolean permission = true;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(Tools.getString(R.string.bizlib_go_setting_album));
                    permission = false;
                    break;
                } else if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(Tools.getString(R.string.bizlib_go_setting_camera));
                    permission = false;
                }
            }
            if (permission) {
                PickImageHelper.showImagePicker(this, 1, null);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so the user must choose Cancel or
     * Settings.
     */
    private void showPermissionDialog(String message) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContentText(message);
        dialog.setLeftBtnText(Tools.getString(R.string.cancel));
        dialog.setRightBtnText(Tools.getString(R.string.bizlib_go_to_settings));
        dialog.setCancelable(false);
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View v) {
                dialog.dismiss();
                // The "package:" URI points the system settings at this app's own details page,
                // where permissions can be granted by hand.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });
        dialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
