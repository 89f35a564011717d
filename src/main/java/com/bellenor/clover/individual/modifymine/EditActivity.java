/*
 * Lets the user edit one field of a PersonalInfo passed in the launching intent: the nickname when
 * the mode extra is 1, or the signature when it is 2. onCreate reads the extras, and only when
 * they are valid does it show the keyboard and wire the title, save button and the input for the
 * chosen mode. Pressing save either finishes at once or writes the new text into the PersonalInfo
 * and hands it to the presenter. The ModifyMineView methods below, such as loading, dialogs and
 * onDataEmpty, are the presenter's way back into the screen, and onDataEmpty returns the edited
 * text and closes.
 */
package com.bellenor.clover.individual.modifymine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.widget.LoadingDialog;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.individual.R;
import com.bellenor.clover.service.individual.PersonalInfo;

public class EditActivity extends BaseActivity implements View.OnClickListener, ModifyMineContract.ModifyMineView {

    private CustomTitleAgent titleAgent;
    private TextView saveButton;
    private FrameLayout signLayout;
    private EditText nickNameInput, signInput;
    private TextView wordCountLabel;
    /**
     * Holds 1 for nickname or 2 for signature; any other value makes readIntentExtras return
     * false, so initViews never runs.
     */
    private int editMode;
    private PersonalInfo personalInfo;
    /** The text as the screen opened with it; a save is sent only when the input differs. */
    private String openedText;
    private LoadingDialog loadingDialog;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected factory below, so a subclass can supply a different presenter
        // without touching this override.
        return createEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_activity_edit);
        // With missing info or an unknown mode, the layout is still shown but no view is looked up
        // and no listener is attached, so neither back nor save responds.
        if (readIntentExtras()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            initViews();
        }
    }

    @NonNull
    protected ModifyMinePresenterImpl createEditPresenter() {
        return new ModifyMinePresenterImpl();
    }

    private void initViews() {
        initTitle();
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        signLayout = (FrameLayout) findViewById(R.id.sign_layout);
        nickNameInput = (EditText) findViewById(R.id.nick_name);
        signInput = (EditText) findViewById(R.id.sign);
        wordCountLabel = (TextView) findViewById(R.id.num_label);

        // Nickname mode hides the signature block and watches only the nickname field.
        if (editMode == 1) {
            //修改昵称
            nickNameInput.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.GONE);
            titleAgent.setTitle(R.string.individual_nick_name, true);
            openedText = personalInfo.getNickName();
            nickNameInput.setText(personalInfo.getNickName());
            // Places the cursor after the existing text so typing appends to it.
            nickNameInput.setSelection(nickNameInput.getText().length());
            // This watcher is added after setText, so it does not run for the opened text, and the
            // save button keeps its default state until the first edit.
            nickNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty nickname disables save and greys its text; any other length enables
                    // it in black.
                    if (s.length() == 0) {
                        saveButton.setEnabled(false);
                        saveButton.setTextColor(Tools.getColor(R.color.text_hint));
                    } else {
                        saveButton.setEnabled(true);
                        saveButton.setTextColor(Tools.getColor(R.color.black));
                    }
                }
            });
        } else {
            //修改签名
            nickNameInput.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
            titleAgent.setTitle(R.string.individual_sign, true);
            // This watcher is added before setText below, so it runs for the opened signature and
            // sets the counter at once: a 12-character signature shows 18.
            signInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // remaining characters out of a limit of 30
                    wordCountLabel.setText(String.valueOf(30 - s.length()));
                }
            });
            openedText = personalInfo.getSignature();
            signInput.setText(personalInfo.getSignature());
            signInput.setSelection(signInput.getText().length());
        }
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleAgent = new CustomTitleAgent(titleLayout);
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setOnClickListener(this);
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are read by string key; a missing int extra becomes 0, which counts as an
        // invalid mode.
        personalInfo = (PersonalInfo) intent.getSerializableExtra("personal_info_extra");
        editMode = getIntent().getIntExtra("request_code_extra", 0);
        return personalInfo != null && (editMode == 1 || editMode == 2);
    }

    public void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the decor view's window, so it works whichever field has focus.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused after that.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before showLoading
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showMessageDialog(String message) {
        // Each call builds a new dialog with a single confirm button.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContentText(message);
        dialog.setLeftBtnText(R.string.individual_confirm);
        dialog.show();
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void onDataEmpty() {
        // Returns the current field text under "edit_extra" with result code 100 in both modes,
        // then closes the screen.
        Intent intent = new Intent();
        if (editMode == 1) {
            intent.putExtra("edit_extra", nickNameInput.getText().toString());
            setResult(100, intent);
        } else {
            intent.putExtra("edit_extra", signInput.getText().toString());
            setResult(100, intent);
        }
        finish();
    }

    @Override
    public void showToast(String msg) {
        CustomToast.show(msg);
    }

    /**
     * Both branches change the shared personalInfo in place before the request is sent; after that
     * the screen stays open until a view callback such as onDataEmpty finishes it.
     */
    private void submitEdit() {
        if (editMode == 1) {
            String nick = nickNameInput.getText().toString();
            // An empty or unchanged nickname just closes the screen without a request or a result.
            // It is compared with the opened text, so a save that failed can be sent again.
            if (Tools.notEmpty(nick) && !nick.equals(openedText)) {
                personalInfo.setNickName(nick);
                ((ModifyMineContract.ModifyMinePresenter) presenter).submitPersonalInfo(personalInfo);
            } else {
                finish();
            }
        } else {
            String sign = signInput.getText().toString();
            // Unlike a nickname, a signature may be empty: clearing a non-empty signature sends an
            // empty string.
            if (!sign.equals(openedText)) {
                personalInfo.setSignature(sign);
                ((ModifyMineContract.ModifyMinePresenter) presenter).submitPersonalInfo(personalInfo);
            } else {
                finish();
            }
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        // The activity itself is the context the contract asks for.
        return this;
    }

    @Override
    public void onImageUploaded(int index, String url) {

    }

    @Override
    public void showPersonalInfo(PersonalInfo info) {

    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When the monitor reports the click as handled, the switch is skipped, but onViewClickEnd
        // is still called on both paths.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (v.getId()) {
            case R.drawable.icon_back_black:
                // The keyboard is hidden before finishing.
                hideSoftInput();
                finish();
                break;
            case R.id.save:
                // The keyboard is hidden first, because submitEdit may finish the screen at once.
                hideSoftInput();
                submitEdit();
                break;
        }
        Monitor.onViewClickEnd(null);
    }
}
