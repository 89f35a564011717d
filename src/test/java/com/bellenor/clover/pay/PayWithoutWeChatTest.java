/*
 * Buys the 6 money package with WeChat absent. The order must still reach the server with amount
 * 6, and the app must then toast that WeChat is missing or too old.
 */
package com.bellenor.clover.pay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bellenor.clover.R;
import com.bellenor.clover.pay.recharge.RechargeActivity;
import com.bellenor.clover.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** In a JVM of its own: the stand-in server's request log and the pay button's throttle are static. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class PayWithoutWeChatTest {

    @Test
    public void aMoneyPackageOrdersThenSaysWeChatIsMissing() throws Exception {
        Activity recharge = PayTest.open("recharge", RechargeActivity.class);
        final RecyclerView money = (RecyclerView) recharge.findViewById(R.id.rmb_recharge_list);
        // Three money packages mean the list has loaded before buy looks up its rows.
        AppDriver.until(() -> money.getAdapter().getItemCount() == 3);

        PayTest.buy(money, "6");
        AppDriver.until(() -> AppDriver.latestToast().contains(recharge.getString(R.string.pay_weixin_not_installed_or_version_too_low)));
        // The request log, not the toast, proves the order was placed before the WeChat check
        // failed.
        assertTrue(AppDriver.server.requests().toString().contains("amount=6"));
    }
}
