/*
 * Full-screen login award dialog that fills five day slots from a LoginAwardInfo passed in the
 * "loginAward" intent extra. First come the days already received, then the current day, then the
 * unclaimed days. Tapping receive swaps to a success panel showing the current day's coins, and
 * confirm finishes the activity. The back key is ignored, so confirm is the only way out.
 */
package com.bellenor.clover.loginaward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.type.LoginAwardInfo;

import java.util.ArrayList;

/**
 * 登录奖励
 */
public class LoginAwardActivity extends Activity implements View.OnClickListener {
    /**
     * Stays null when the intent has no "loginAward" extra; the slots then keep their layout
     * defaults.
     */
    LoginAwardInfo awardInfo;
    private LinearLayout awardDialog;
    private LinearLayout receiveSuccessDialog;
    /**
     * Coins for the current day, taken from the first element of the current list; it stays 0 if
     * that list is null or empty, and 0 is what the success text then shows.
     */
    private int currentCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_award);
        if (getIntent() != null && getIntent().getSerializableExtra("loginAward") != null) {
            awardInfo = (LoginAwardInfo) getIntent().getSerializableExtra("loginAward");
        }
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // 禁止返回键
    }

    private void bindViews() {
        awardDialog = (LinearLayout) findViewById(R.id.award_dialog);
        awardDialog.setVisibility(View.VISIBLE);
        receiveSuccessDialog = (LinearLayout) findViewById(R.id.receive_success_dialog);
        receiveSuccessDialog.setVisibility(View.GONE);
        findViewById(R.id.receive).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        if (awardInfo != null) {
            TextView textView = (TextView) findViewById(R.id.award_tip);
            if (Tools.notEmpty(awardInfo.getTitle())) {
                textView.setText(awardInfo.getTitle());
            }
            // Exactly five slots, so at most five days are shown across all three lists together.
            LinearLayout[] receivedFlags = {(LinearLayout) findViewById(R.id.coin1),
                    (LinearLayout) findViewById(R.id.coin2), (LinearLayout) findViewById(R.id.coin3),
                    (LinearLayout) findViewById(R.id.coin4), (LinearLayout) findViewById(R.id.coin5)};
            ArrayList<Integer> received = awardInfo.getReceived();
            ArrayList<Integer> current = awardInfo.getCurrent();
            ArrayList<Integer> un_claimed = awardInfo.getUnclaimed();
            if (received != null || current != null || un_claimed != null) {
                // index is both the next free slot and the zero-based day number, and all three
                // lists share it. Example: received [10,20], current [30], unclaimed [40,50,60]
                // fill days 1-2 as received, day 3 as current and days 4-5 as unclaimed, and 60 is
                // dropped.
                int index = 0;
                if (received != null) {
                    int tmpTextIndex = 0;

                    // tmpTextIndex rises in step with index here, so each received entry takes the
                    // next slot, and its flag is shown with the received coin image.
                    for (int i = 0; i < received.size() && tmpTextIndex < receivedFlags.length; i++) {
                        ((TextView) receivedFlags[tmpTextIndex].findViewById(R.id.day))
                                .setText(String.format(Tools.getString(R.string.day_format), index + 1));
                        ((ImageView) receivedFlags[tmpTextIndex].findViewById(R.id.coin))
                                .setImageDrawable(Tools.getDrawable(R.drawable.coin_received));
                        receivedFlags[tmpTextIndex].findViewById(R.id.receive_flag).setVisibility(View.VISIBLE);
                        ((TextView) receivedFlags[tmpTextIndex].findViewById(R.id.coin_amount))
                                .setText(String.valueOf(received.get(i).intValue()));
                        index++;
                        tmpTextIndex++;
                    }
                }
                // Only the first element of current is used, and only if a slot is still free.
                if (current != null && current.size() > 0 && index < receivedFlags.length) {
                    ((TextView) receivedFlags[index].findViewById(R.id.day))
                            .setText(String.format(Tools.getString(R.string.day_format), index + 1));
                    ((ImageView) receivedFlags[index].findViewById(R.id.coin))
                            .setImageDrawable(Tools.getDrawable(R.drawable.coin));
                    currentCoin = current.get(0);
                    ((TextView) receivedFlags[index].findViewById(R.id.coin_amount))
                            .setText(String.valueOf(currentCoin));
                    index++;
                }
                if (un_claimed != null) {
                    // Unclaimed days fill the remaining slots in order and stop when the slots run
                    // out, whatever the list length.
                    for (int i = 0; i < un_claimed.size() && index < receivedFlags.length; i++, index++) {
                        ((TextView) receivedFlags[index].findViewById(R.id.day))
                                .setText(String.format(Tools.getString(R.string.day_format), index + 1));
                        ((ImageView) receivedFlags[index].findViewById(R.id.coin))
                                .setImageDrawable(Tools.getDrawable(R.drawable.coin));
                        ((TextView) receivedFlags[index].findViewById(R.id.coin_amount))
                                .setText(String.valueOf(un_claimed.get(i)));
                    }
                }
            }
        }
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is consumed and neither button acts;
        // every branch still calls Monitor.onViewClickEnd.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            switch (v.getId()) {
                case R.id.receive:
                    // Only the panels change visibility here; the award is shown as received
                    // without any other call.
                    awardDialog.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.gain_coin_tv)).setText(
                            String.format(Tools.getString(R.string.gain_coin_format), currentCoin));
                    receiveSuccessDialog.setVisibility(View.VISIBLE);
                    break;

                case R.id.confirm:
                    finish();
                    break;
            }
            Monitor.onViewClickEnd(null);
        }
    }
}
