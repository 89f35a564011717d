/*
 * Covers login on the App that starts with no saved session: WeChat and Weibo sign-in, their
 * failure toasts and the share page. openLogin routes to the login screen and launches it.
 * weChatAnswers delivers a successful authorisation response to the app's WeChat entry activity,
 * and its auth code decides which account the server signs in. Success is read from the next
 * activity asked for and from the account id saved in preferences.
 */
package com.bellenor.clover.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.firstmodify.FirstModifyActivity;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.login.share.ShareActivity;
import com.bellenor.clover.mainactivity.MainActivity;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.testing.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlenix.utils.PreferenceAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import weibo.signin.WeiboSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.App.class)
public class LoginTest {

    private Activity openLogin() throws Exception {
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://login", null);
        return AppDriver.launch(AppDriver.awaitStarted(LoginActivity.class));
    }

    /** What the WeChat app sends back after the user agrees: the auth code names the account. */
    private void weChatAnswers(String code) throws Exception {
        // An errCode of 0 marks success; the response is handed to WXEntryActivity as the WeChat
        // app would hand it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "clover_login";
        WeChatApp.answer(resp, com.bellenor.clover.wxapi.WXEntryActivity.class);
    }

    @Test
    public void weChatLogsAReturningUserInToTheMainScreenAndANewUserToTheFirstProfile() throws Exception {
        // WeChatApp.install has to come before the tap, or the login screen reports WeChat as
        // missing, as the second test shows.
        WeChatApp.install();
        Activity login = openLogin();
        login.findViewById(R.id.login_wechat).performClick();
        weChatAnswers("alice");
        assertNotNull(AppDriver.awaitStarted(MainActivity.class));
        // A code that already has an account leads to the main screen and saves account 10001 as
        // the login.
        assertEquals("10001", PreferenceAgent.getInstance().get("login_accountId", ""));

        login = openLogin();
        login.findViewById(R.id.login_wechat).performClick();
        // A code with no account makes the server create one. The first-profile screen receives
        // the new id, the server stores an openid built as "openid-" plus the code, and the
        // session id begins with "s-" and the account id.
        weChatAnswers("carol");
        Intent firstProfile = AppDriver.awaitStarted(FirstModifyActivity.class);
        String account = firstProfile.getStringExtra("accountId");
        assertEquals("openid-carol", AppDriver.server.user(account).getString("openid"));
        assertTrue(firstProfile.getStringExtra("sessionId").startsWith("s-" + account));
    }

    @Test
    public void weiboLogsInAndFailedLoginsShowTheirError() throws Exception {
        // The Weibo signed-in account is set before the tap, so sign-in completes without a
        // further answer, and Weibo account 5002 logs in as app account 10002.
        WeiboSignIn.setSignedInAccount("5002");
        Activity login = openLogin();
        login.findViewById(R.id.login_weibo).performClick();
        assertNotNull(AppDriver.awaitStarted(MainActivity.class));
        assertEquals("10002", PreferenceAgent.getInstance().get("login_accountId", ""));

        login = openLogin();
        login.findViewById(R.id.login_wechat).performClick();
        assertTrue(AppDriver.latestToast(), AppDriver.latestToast().contains("未安装微信"));
        // getLatestDialog is dereferenced, so a dialog must have been shown during the attempt,
        // and it must be closed once the failure toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        WeChatApp.install();
        login.findViewById(R.id.login_wechat).performClick();
        // An empty code is still delivered as a success; the failure must then surface as a toast
        // containing 40029.
        weChatAnswers("");
        AppDriver.until(() -> AppDriver.latestToast().contains("40029"));
    }

    @Test
    public void sharePageOffersItsFourTargets() throws Exception {
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://share", null);
        Activity share = AppDriver.launch(AppDriver.awaitStarted(ShareActivity.class));
        // Four targets means four entries in the grid's adapter.
        assertEquals(4, ((GridView) share.findViewById(R.id.grid_share_panel)).getAdapter().getCount());
    }
}
