/*
 * Screen for cashing out a balance. It reads the cash balance, the diamond rate and the min/max
 * limits from the launching Intent, then checks the typed amount on every edit and enables the
 * button only while the amount is within those limits. Submitting checks that WeChat is supported,
 * converts the cash amount to a whole diamond count and fetches a WeChat openId through the login
 * service. It then hands all three values to the presenter, which reports back through showError
 * and showSuccess. A global layout listener scrolls the root so the button stays above the
 * keyboard, using the static navigation bar helpers for the offset.
 */
package com.bellenor.clover.pay.withdraw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.ClickThrottle;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.torletor.pay.PayService;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.pay.R;
import com.bellenor.clover.service.login.ILoginService;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * 钻石提现
 */

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, WithdrawContract.WithdrawView {

    /**
     * Title bar wrapper; its clicks are routed to this activity's onClick.
     */
    private CustomTitleAgent titleAgent;

    private EditText amountEdit;
    private Button withdrawButton;
    private TextView withdrawAllText;
    private TextView alertText;

    /**
     * Cash balance, used as an upper bound on the amount, in the hint and by the "withdraw all"
     * shortcut. If the extra is missing it is 0, so any positive amount is rejected.
     */
    private double cashNum;
    /**
     * Diamonds per unit of cash; submitWithdraw multiplies the amount by this.
     */
    private double diamondRate;
    /**
     * minLimit is the lowest allowed amount; maxLimit and cashNum together cap it, and the smaller
     * of the two is the effective ceiling.
     */
    private int minLimit;
    private int maxLimit;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected buildPresenter hook, so a subclass can supply a different
        // presenter.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_withdraw);

        // The 0.0f defaults widen to 0.0 doubles.
        cashNum = getIntent().getDoubleExtra("cash_num", 0.0f);
        minLimit = getIntent().getIntExtra("min_limit", 0);
        maxLimit = getIntent().getIntExtra("max_limit", 0);
        diamondRate = getIntent().getDoubleExtra("diamond_rate", 0.0f);

        // Shows the keyboard on entry and resizes the window for it, which shrinks the visible
        // frame that adjustScrollForKeyboard measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();

    }

    @NonNull
    protected WithdrawContract.WithdrawPresenter buildPresenter() {
        return new WithdrawPresenterImpl();
    }

    private void initViews() {
        initTitleBar();

        amountEdit = findViewById(R.id.withdraw_num_et);
        withdrawAllText = findViewById(R.id.withdraw_all_tv);
        withdrawAllText.setOnClickListener(this);
        withdrawButton = findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);
        // Starts disabled; only afterTextChanged enables it, once there is text.
        withdrawButton.setEnabled(false);
        alertText = findViewById(R.id.alert_tv);
        amountEdit.setHint(String.format(Tools.getString(R.string.pay_withdraw_num_hint), cashNum));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Truncates rather than rounds to two decimals, so "12.345" becomes "12.34".
                // setText re-enters this watcher with the shorter text, and the cursor is moved
                // back to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot, so the amount always
                // starts with a digit.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows the "withdraw all" shortcut, hides any alert and disables the
                // button.
                if(s.toString().isEmpty()) {
                    withdrawAllText.setVisibility(View.VISIBLE);
                    alertText.setVisibility(View.INVISIBLE);
                    withdrawButton.setEnabled(false);
                } else {
                    // Non-empty input starts out valid; the range checks below may disable the
                    // button again and show an alert.
                    withdrawAllText.setVisibility(View.INVISIBLE);
                    alertText.setVisibility(View.INVISIBLE);

                    withdrawButton.setEnabled(true);

                    double inputNum;
                    // Parses at most two decimals, matching the truncation above, and drops a
                    // trailing dot, so "12." parses as 12.0.
                    if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                        inputNum = Double.parseDouble(s.toString().substring(0, s.toString().indexOf(".") + 2 + 1));
                    } else if (!s.toString().endsWith(".")) {
                        inputNum = Double.parseDouble(s.toString());
                    } else {
                        inputNum = Double.parseDouble(amountEdit.getText().toString().substring(0, amountEdit.getText().toString().length() - 1));
                    }

                    // With minLimit 10, typing 9.99 shows the minimum message and disables the
                    // button.
                    if (inputNum < minLimit) {
                        alertText.setText(String.format(Tools.getString(R.string.pay_withdraw_must_up_num), minLimit));
                        alertText.setVisibility(View.VISIBLE);
                        withdrawButton.setEnabled(false);
                    } else if (inputNum > cashNum || inputNum > maxLimit) {
                        if (maxLimit < cashNum) {
                            alertText.setText(String.format(Tools.getString(R.string.pay_withdraw_up_limit_num), maxLimit));
                        } else {
                            alertText.setText(Tools.getString(R.string.pay_withdraw_up_real_num));
                        }
                        alertText.setVisibility(View.VISIBLE);
                        withdrawButton.setEnabled(false);
                    }
                }
            }
        });

        // Keeps the withdraw button above the keyboard while it is open.
        adjustScrollForKeyboard(findViewById(R.id.root_layout), withdrawButton);
    }



    private void initTitleBar() {
        RelativeLayout title = findViewById(R.id.title);
        titleAgent = new CustomTitleAgent(title);

        titleAgent.setTitle(Tools.getString(R.string.pay_withdraw_by_diamond), true);
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Hides the keyboard before finishing so it does not linger over the previous screen.
        if (clickId == R.drawable.icon_back_black) {
            hideKeyboard();
            finish();
        } else if (clickId == R.id.withdraw_all_tv) {
            // Fills in the balance truncated to two decimals, so 12.349 becomes "12.34". setText
            // runs the watcher, which sets the shortcut INVISIBLE; the GONE set next runs after it
            // and wins.
            amountEdit.setText(String.valueOf(BigDecimal.valueOf(cashNum).setScale(2, BigDecimal.ROUND_DOWN)));
            amountEdit.setSelection(amountEdit.getText().toString().length());
            withdrawAllText.setVisibility(View.GONE);
        } else if (clickId == R.id.withdraw_btn) {
            // ClickThrottle, keyed by the button id, decides whether this tap may submit, so rapid
            // repeated taps can be dropped.
            if (ClickThrottle.isClickAllowed(R.id.withdraw_btn)) {
                submitWithdraw();
            }
        }
    }

    private void submitWithdraw() {
        // Checked before anything is parsed, so nothing is sent when WeChat is unavailable.
        if (!PayService.isWXPaySupported(this)) {
            CustomToast.show(Tools.getString(R.string.pay_weixin_not_installed_or_version_too_low));
            return;
        }
        final double cashAmount;
        // The text has already passed the watcher, so it holds at most two decimals; a trailing
        // dot is dropped before parsing, as in the watcher.
        if (!amountEdit.getText().toString().endsWith(".")) {
            cashAmount = Double.parseDouble(amountEdit.getText().toString());
        } else {
            cashAmount = Double.parseDouble(amountEdit.getText().toString().substring(0, amountEdit.getText().toString().length() - 1));
        }
        // Diamonds round up: at rate 10 and 1.23 cash, 12.3 becomes 13, so a fractional cost is
        // never undercharged. The product is taken in decimal, so rate 100 and 0.07 cost 7, not 8.
        final long diamonds = BigDecimal.valueOf(diamondRate).multiply(BigDecimal.valueOf(cashAmount))
                .setScale(0, BigDecimal.ROUND_CEILING).longValue();
        // The openId arrives asynchronously, and the presenter is called from onSuccess with the
        // final amount and diamond count captured here.
        ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
        if (loginService != null) {
            loginService.getWeiXinOpenId(this, new ILoginService.WXOpenIdCallBack() {
                @Override
                public void onSuccess(String openId) {
                    ((WithdrawContract.WithdrawPresenter) presenter).submitWithdraw(cashAmount, diamonds, openId);
                }

                @Override
                public void onFailed(String s) {

                }
            });
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String msg) {
        CustomToast.show(msg);
    }

    @Override
    public void showSuccess() {
        // Not cancelable, so the only way out is the confirm button, which closes the dialog and
        // finishes the screen.
        final CustomDialog confirmDialog = new CustomDialog(this);
        confirmDialog.setContentText(Tools.getString(R.string.pay_withdraw_success_desc));
        confirmDialog.setLeftBtnText(Tools.getString(R.string.confirm));
        confirmDialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                confirmDialog.cancel();
                finish();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Hides using the decor view's window token, and only when the input method manager
        // reports itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * scrollOffset remembers the scroll that was applied, so it is applied once per keyboard
     * opening and undone exactly when the keyboard closes.
     */
    private void adjustScrollForKeyboard(final View root, final View anchor) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int scrollOffset;

            @Override
            public void onGlobalLayout() {
                Rect rc = new Rect();
                root.getWindowVisibleDisplayFrame(rc);
                int navigationBarHeight = getNavigationBarHeight(root.getContext());
                // The gap between the root view's bottom and the visible frame's bottom; a gap of
                // more than 200 px is handled as the keyboard being open.
                int offsetToBottom = root.getRootView().getHeight() - rc.bottom;
                if (offsetToBottom > 200) {
                    int screenHeight = root.getHeight();
                    int padding = Tools.getPixelByDip(15);
                    // Example: gap 900, root height 1000, anchor 150, no navigation bar, 45 px
                    // padding gives 900 - 850 + 45 = 95 px of scroll. A result of zero or less
                    // means the button is already visible.
                    int scrollDistance = offsetToBottom - (screenHeight - anchor.getHeight()) - navigationBarHeight + padding;
                    // The zero check stops repeated layout passes from stacking more scroll while
                    // the keyboard stays open.
                    if (scrollDistance > 0 && scrollOffset == 0) {
                        root.scrollBy(0, scrollDistance);
                        scrollOffset = scrollDistance;
                    }
                } else {
                    // Reverses the stored scroll; when nothing was scrolled the offset is 0 and
                    // this does nothing.
                    root.scrollBy(0, -scrollOffset);
                    scrollOffset = 0;
                }
            }
        });
    }

    /**
     * 判断当前设备是否有虚拟按给键导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Starts from the platform bool resource and stays false if that resource does not exist.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigation = false;
        if (resourceId > 0) {
            hasNavigation = res.getBoolean(resourceId);
        }
        try {
            // the system property overrides the resource setting
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces false and "0" forces true. Any other value, or a failed reflective call,
            // keeps the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigation;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 unless the dimen resource exists and hasNavigationBar reports a bar.
        if (resourceId > 0 && hasNavigationBar(context)) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
