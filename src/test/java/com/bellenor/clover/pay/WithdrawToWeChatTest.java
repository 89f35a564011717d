/*
 * Withdraws 10.5 in cash from account 10001 after a WeChat authorisation. The test waits for the
 * diamond screen to show 40.00 in cash and enters the amount. It then answers the authorisation
 * request the app sends with a success that carries the request's state, and waits for a dialog
 * before checking the diamonds left on the server.
 */
package com.bellenor.clover.pay;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.pay.diamond.MyDiamondActivity;
import com.bellenor.clover.pay.withdraw.WithdrawActivity;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.testing.WeChatApp;
import com.bellenor.clover.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** In a JVM of its own: the WeChat pay API the app keeps is static, as is the withdraw button's throttle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class WithdrawToWeChatTest {

    @Test
    public void aWithdrawAuthorisedInWeChatSpendsTheDiamondsAtTheRate() throws Exception {
        WeChatApp.install();
        Activity mine = PayTest.open("withdraw", MyDiamondActivity.class);
        final TextView cash = (TextView) mine.findViewById(R.id.cash_num_tv);
        AppDriver.until(() -> cash.getText().toString().equals("40.00"));

        mine.findViewById(R.id.withdraw_btn).performClick();
        Activity withdraw = AppDriver.launch(AppDriver.awaitStarted(WithdrawActivity.class));
        ((EditText) withdraw.findViewById(R.id.withdraw_num_et)).setText("10.5");
        withdraw.findViewById(R.id.withdraw_btn).performClick();

        SendAuth.Req auth = new SendAuth.Req();
        auth.fromBundle(WeChatApp.awaitRequest());
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.errCode = 0;
        agreed.code = "alice";
        // The answer reuses the state taken from the captured request.
        agreed.state = auth.state;
        WeChatApp.answer(agreed, WXEntryActivity.class);
        AppDriver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // 80 − 21 = 59 diamonds are expected. At two diamonds per unit of cash, which turns 80
        // diamonds into the 40.00 shown, 10.5 in cash costs 21 diamonds.
        assertEquals(80 - 21, AppDriver.server.user("10001").getIntValue("diamond"));
    }
}
