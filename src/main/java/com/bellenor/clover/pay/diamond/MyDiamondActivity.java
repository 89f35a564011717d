/*
 * Shows the user's diamond balance and its cash value, and gates the button that opens the
 * withdrawal screen. Each onResume resets the count and asks the presenter for the balance and the
 * withdraw config; the answers come back separately through showDiamondNum and showWithdrawConfig,
 * and both end in updateCashNum, so the cash figure is recomputed after each one. The limits, rate
 * and daily flag from the config decide whether a withdraw tap passes validation, and are handed
 * to the withdrawal screen as extras.
 */
package com.bellenor.clover.pay.diamond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.pay.R;
import com.bellenor.clover.pay.record.RecordListActivity;
import com.bellenor.clover.pay.type.WithdrawConfig;
import com.bellenor.clover.pay.withdraw.WithdrawActivity;

import java.math.BigDecimal;

public class MyDiamondActivity extends BaseActivity
        implements View.OnClickListener, DiamondContract.DiamondView {

    private CustomTitleAgent titleAgent;
    private TextView diamondNumView;
    private TextView cashNumView;
    private Button withdrawButton;

    //显示的钻石数量
    private long diamondNum;
    //显示的钻石兑换现金的现金数
    private double cashNum;
    //钻石兑换现金的比例
    private BigDecimal diamondRate = new BigDecimal(0);
    //最低提现金额
    private int minLimit;
    //最大提现金额
    private int maxLimit;
    //能否提现的标志
    private boolean canWithdraw;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_my_diamond);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        // Only the count is reset; cashNum, its text and the config fields keep their last values
        // until new answers arrive.
        diamondNum = 0;//初始化为0

        // The cast holds because createPresenter returns the result of newPresenter.
        DiamondContract.AbstractDiamondPresenter p = (DiamondContract.AbstractDiamondPresenter)presenter;
        // 1. 加载余额
        p.loadBalance();

        // 2. 获取提现配置信息
        p.exchangeDiamond(0);
    }

    @NonNull
    protected DiamondContract.AbstractDiamondPresenter newPresenter() {
        return new DiamondPresenter();
    }

    private void initViews() {
        initTitle();

        diamondNumView = (TextView)findViewById(R.id.diamond_num_tv);
        cashNumView = (TextView)findViewById(R.id.cash_num_tv);
        withdrawButton = (Button)findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);
    }

    private void initTitle() {
        RelativeLayout titleBar = (RelativeLayout)this.findViewById(R.id.title);
        titleAgent = new CustomTitleAgent(titleBar);
        titleAgent.setTitle(Tools.getString(R.string.pay_mine_diamond),true);
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setRightText(R.string.pay_diamond_change_record,14);
        titleAgent.setOnClickListener(this);
    }

    @TransformedDCSDK
    @Override
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is closed out without being handled
        // here.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        int id = v.getId();
        // The back and record branches compare the view id with the same resources handed to the
        // title agent in initTitle.
        if (id ==  R.drawable.icon_back_black) {
            finish();
        } else if (id ==  R.id.withdraw_btn) {
            if (validateWithdraw()) {
                openWithdraw();
            }
        } else if (id ==  R.string.pay_diamond_change_record) {
            openRecordList();
        }
        Monitor.onViewClickEnd(null);
    }

    private boolean validateWithdraw() {
        // Example: a cash value of 4.5 with minLimit 10 shows the minimum message; a cash value of
        // 0 is refused even when minLimit is 0.
        if(cashNum == 0 || cashNum < minLimit){
            showMessage(String.format(Tools.getString(R.string.pay_withdraw_must_up_num), minLimit));
        } else if (!canWithdraw) {
            showMessage(Tools.getString(R.string.pay_withdraw_once_a_day));
        } else {
            return true;
        }
        return false;
    }

    private void openRecordList(){
        Intent intent = new Intent(this, RecordListActivity.class);
        intent.putExtra("record_type", 1);
        startActivity(intent);
    }

    /**
     * 打开提现页面
     */
    private void openWithdraw() {
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("cash_num", cashNum);
        intent.putExtra("min_limit", minLimit);
        intent.putExtra("max_limit", maxLimit);
        // The rate is passed as a double, so the withdrawal screen gets it in binary floating
        // point rather than as a BigDecimal.
        intent.putExtra("diamond_rate",diamondRate.doubleValue());
        startActivity(intent);
    }

    /**
     * 获取当前界面context
     *
     * @return context
     */
    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 展示信息提示给用户
     *
     * @param message 信息
     */
    @Override
    public void showMessage(String message) {
        CustomToast.show(message);
    }

    @Override
    public void showDiamondNum(long diamondNum) {
        this.diamondNum = diamondNum;
        // Counts above 99999999 show the capped text, but the full value is kept for the cash
        // calculation.
        if (diamondNum > 99999999) {
            diamondNumView.setText(Tools.getString(R.string.bizlib_up_max_coin_value));
        } else {
            diamondNumView.setText(String.valueOf(diamondNum));
        }
        updateCashNum();
    }

    @Override
    public void showWithdrawConfig(WithdrawConfig config) {
        if (config != null) {
            // A config without a rate falls back to 11; the limits and the flag are copied as
            // given.
            if (config.getExchangeRate() == null){
                diamondRate = BigDecimal.valueOf(11);
            }else
                diamondRate = config.getExchangeRate();
            minLimit = config.getMinLimitAmount();
            maxLimit = config.getMaxLimitAmount();
            canWithdraw = config.isCanWithdraw();
        }
        // Runs even for a null config, recomputing with the rate already held.
        updateCashNum();
    }

    private void updateCashNum() {
        // A negative count or a rate that is not positive leaves cashNum and its text untouched.
        if (diamondNum >= 0 && diamondRate.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal num = BigDecimal.valueOf(diamondNum);
            // Two decimal places, truncated. Example: 1000 diamonds at rate 11 give 90.90, not
            // 90.91.
            BigDecimal amount = num.divide(diamondRate,2,BigDecimal.ROUND_DOWN);
            cashNum = amount.doubleValue();
            cashNumView.setText(String.valueOf(amount.toString()));
        }
    }
}
