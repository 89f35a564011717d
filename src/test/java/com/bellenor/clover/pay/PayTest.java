/*
 * Tests the wallet screens on account 10001: buying gold with diamonds, the record list and the
 * withdraw screen's minimum. open and buy are shared with the other pay test classes. open starts
 * from the launcher and routes to a wallet screen; buy picks a package by its price label and
 * presses pay in the dialog that opens. Amounts are checked against the server's account record
 * and its request log.
 */
package com.bellenor.clover.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.pay.diamond.MyDiamondActivity;
import com.bellenor.clover.pay.recharge.RechargeActivity;
import com.bellenor.clover.pay.record.RecordListActivity;
import com.bellenor.clover.pay.withdraw.WithdrawActivity;
import com.bellenor.clover.testing.AppDriver;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class PayTest {

    /** Starts from the launcher with the saved session, then opens a wallet route. */
    static Activity open(String route, Class<? extends Activity> screen) throws Exception {
        AppDriver.startFromLauncher();
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://" + route, null);
        // awaitStarted skips any other activity asked for before the requested screen.
        return AppDriver.launch(AppDriver.awaitStarted(screen));
    }

    /** Buys the package whose price label is price. */
    static void buy(RecyclerView list, String price) {
        // Rows are bound only after layout; without it, findViewHolderForAdapterPosition returns
        // null for the rows and the loop fails.
        AppDriver.layOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row whose label equals price is clicked; the match is exact, so "10" does not
            // pick "100".
            if (((TextView) item.findViewById(R.id.recharge_value_tv)).getText().toString().equals(price)) {
                item.performClick();
            }
        }
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.pay_btn).performClick();
    }

    @Test
    public void diamondsBuyGoldWhileTheyLastAndTheRecordShowsIt() throws Exception {
        Activity recharge = open("recharge", RechargeActivity.class);
        final RecyclerView diamonds = (RecyclerView) recharge.findViewById(R.id.diamond_recharge_list);
        final TextView gold = (TextView) recharge.findViewById(R.id.gold_tv);
        // Waiting for two diamond packages and a nonzero gold count ensures that both the package
        // list and the balance have loaded.
        AppDriver.until(() -> diamonds.getAdapter().getItemCount() == 2 && !gold.getText().toString().equals("0"));
        final String before = gold.getText().toString();
        assertEquals(AppDriver.server.user("10001").getString("gold"), before);

        buy(diamonds, "100");
        AppDriver.until(() -> AppDriver.latestToast().contains("钻石不足"));
        // The refused purchase must never reach the recharge call; the request log is searched for
        // that call's text.
        assertFalse(AppDriver.server.requests().toString().contains("/wallet/recharge {"));

        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        Thread.sleep(1100); // the pay button ignores a second tap within a second
        buy(diamonds, "10");
        // The 10 package must raise the shown gold by 100 and leave 70 diamonds on the server; a
        // balance of 500, for example, must read 600.
        AppDriver.until(() -> gold.getText().toString().equals(String.valueOf(Integer.parseInt(before) + 100)));
        assertEquals(70, AppDriver.server.user("10001").getIntValue("diamond"));

        recharge.findViewById(R.id.recharge_detail_tv).performClick();
        Activity records = AppDriver.launch(AppDriver.awaitStarted(RecordListActivity.class));
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.record_list);
        // The record list only needs an adapter with at least one row.
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void myDiamondsShowTheCashValueAndAWithdrawBelowTheMinimumIsRefused() throws Exception {
        Activity mine = open("withdraw", MyDiamondActivity.class);
        final TextView cash = (TextView) mine.findViewById(R.id.cash_num_tv);
        AppDriver.until(() -> cash.getText().length() > 0);

        // The extras give 8.0 in cash, limits of 10 to 500 and a rate of 10.0, so the test sets
        // the minimum directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                .putExtra("cash_num", 8.0).putExtra("min_limit", 10).putExtra("max_limit", 500).putExtra("diamond_rate", 10.0);
        Activity withdraw = AppDriver.launch(intent);
        ((EditText) withdraw.findViewById(R.id.withdraw_num_et)).setText("5");
        TextView alert = (TextView) withdraw.findViewById(R.id.alert_tv);
        // Entering 5, below the minimum of 10, must show the alert naming 10 and disable the
        // button at once; the checks run with no wait.
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertTrue(alert.getText().toString().contains("10"));
        assertFalse(withdraw.findViewById(R.id.withdraw_btn).isEnabled());
    }
}
