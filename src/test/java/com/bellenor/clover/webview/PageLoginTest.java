/*
 * Follows a web page's login request through the JS bridge. The page asks the account plugin to
 * log in, and the app opens LoginActivity. A login is then reported through ILoginService. The app
 * loads a cookie page, and that page's onCookieFinished call is turned into the answer to the
 * first request. Callback 7 is the page's login call, whose answer is checked at the end; callback
 * 8 is the cookie page's own call.
 */
package com.bellenor.clover.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.login.UserInfo;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.webview.context.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class PageLoginTest {

    @Test
    public void aPagesLoginIsAnsweredWithSuccessOnceTheAppHasLoggedIn() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        Bundle data = new Bundle();
        data.putString("url", "https://wap.app.example/event.html");
        Router.getInstance().openUri(main, "clover://webview", data);
        Activity page = AppDriver.launch(AppDriver.awaitStarted(WebViewActivity.class));
        final WebView webView = (WebView) page.findViewById(R.id.webview_webview);
        final ShadowWebView shadow = shadowOf(webView);

        // The bridge URL carries plugin, action, callbackId and URL-encoded JSON params; %7B%7D is
        // an empty object.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "ldjsbridge://invoke?plugin=account&action=login&callbackId=7&params=%7B%7D");
        assertNotNull(AppDriver.awaitStarted(LoginActivity.class));

        // Stands in for the user finishing the login screen by telling the login service about
        // user s-10001 directly.
        ModuleManager.getInstance().get(ILoginService.class).loginSuccess(new UserInfo("10001", "s-10001"));
        // After the login, the app loads a URL whose text holds a script calling onCookieFinished
        // with success. Waiting on the last loaded URL shows that load happened.
        AppDriver.until(() -> String.valueOf(shadow.getLastLoadedUrl()).contains("onCookieFinished({'result':'success'"));

        // The cookie page has loaded: the script the app planted calls back into the bridge.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "ldjsbridge://invoke?plugin=account&action=onCookieFinished&callbackId=8&params="
                + Uri.encode("{\"result\":\"success\",\"userName\":\"s-10001\"}"));
        // The final answer goes out as evaluated JavaScript: mapp.callback with the first
        // request's id 7 and true, carrying the cookie result.
        AppDriver.until(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("mapp.callback(\"7\",true"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"result\":\"success\""));
    }
}
