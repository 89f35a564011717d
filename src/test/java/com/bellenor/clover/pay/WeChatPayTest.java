/*
 * Pays for the 6 money package through the WeChatApp helper. The app's pay request is captured and
 * read back, the server is told the order is paid, and a success response is delivered to the pay
 * entry activity. The shown gold must then rise by 60, and a success toast must name the 60.
 */
package com.bellenor.clover.pay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.pay.recharge.RechargeActivity;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.testing.WeChatApp;
import com.bellenor.clover.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In a JVM of its own: the WeChat pay API the app keeps is static, as is the pay button's throttle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class WeChatPayTest {

    @Test
    public void aMoneyPackagePaidInWeChatRaisesTheGoldShown() throws Exception {
        WeChatApp.install();
        Activity recharge = PayTest.open("recharge", RechargeActivity.class);
        final RecyclerView money = (RecyclerView) recharge.findViewById(R.id.rmb_recharge_list);
        final TextView gold = (TextView) recharge.findViewById(R.id.gold_tv);
        AppDriver.until(() -> money.getAdapter().getItemCount() == 3 && !gold.getText().toString().equals("0"));
        final String before = gold.getText().toString();

        PayTest.buy(money, "6");
        PayReq order = new PayReq();
        // The captured bundle is read back into a PayReq, so the test can check its partner id and
        // reuse its prepay id.
        order.fromBundle(WeChatApp.awaitRequest());
        assertEquals("1900000109", order.partnerId);
        // The server's gold is unchanged until the order is marked paid.
        assertEquals(before, AppDriver.server.user("10001").getString("gold"));

        // The order is marked paid on the server before WeChat's answer is delivered.
        AppDriver.server.orderPaid(order.prepayId);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.prepayId = order.prepayId;
        WeChatApp.answer(paid, WXPayEntryActivity.class);
        AppDriver.until(() -> gold.getText().toString().equals(String.valueOf(Integer.parseInt(before) + 60)));
        assertTrue(AppDriver.latestToast().contains(String.format(recharge.getString(R.string.pay_recharge_success_toast), 60)));
    }
}
