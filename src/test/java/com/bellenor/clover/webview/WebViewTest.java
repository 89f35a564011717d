/*
 * Runs the in-app web page as a game host. Pages open through the router with isGame set, and
 * bridge calls are faked by handing ldjsbridge URLs to the page's WebViewClient. The tests cover
 * the game-result hand-off, the close action, the location prompt and the load timeout. Each test
 * starts from the launcher through AppDriver, so the main screen starts before any page opens.
 */
package com.bellenor.clover.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.game.result.GameResultActivity;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.webview.context.WebViewActivity;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class WebViewTest {

    /**
     * Opens a game page from any activity through the router and returns the WebViewActivity that
     * AppDriver launches. The url and isGame extras travel in the Bundle.
     */
    private Activity openGamePage(Activity from) throws Exception {
        Bundle data = new Bundle();
        data.putString("url", "https://game.app.example/play/g1.html");
        data.putBoolean("isGame", true);
        Router.getInstance().openUri(from, "clover://webview", data);
        return AppDriver.launch(AppDriver.awaitStarted(WebViewActivity.class));
    }

    /** What the bridge script sends when the page calls HiWanJsApi.plugin.action(params, ...). */
    private static void pageCalls(Activity page, String plugin, String action, String json) {
        WebView webView = (WebView) page.findViewById(R.id.webview_webview);
        // callbackId is fixed at 1 because these tests never read the answer. The JSON is
        // URL-encoded so quotes and braces survive as one query value.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ldjsbridge://invoke?plugin=" + plugin
                + "&action=" + action + "&callbackId=1&params=" + Uri.encode(json));
    }

    @Test
    public void aGamePagesResultCallOpensTheResultScreenWithItsValuesAndCloseFinishesAPage() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        Activity page = openGamePage(main);
        // A gameResult call starts GameResultActivity with the page's values and finishes the
        // page. The opponent's oppUid reaches the screen as userId.
        pageCalls(page, "game", "gameResult",
                "{\"gameId\":\"g1\",\"gameResult\":1,\"gameType\":\"1\",\"oppUid\":\"20001\",\"leave\":false,\"isAddScore\":\"1\"}");
        Intent result = AppDriver.awaitStarted(GameResultActivity.class);
        assertEquals("g1", result.getStringExtra("gameId"));
        assertEquals(1, result.getIntExtra("gameResult", -1));
        assertEquals("20001", result.getStringExtra("userId"));
        assertTrue(page.isFinishing());

        // A second page is needed because the first is already finishing.
        Activity other = openGamePage(main);
        pageCalls(other, "activity", "close", "{}");
        assertTrue(other.isFinishing());
    }

    @Test
    public void aPageAsksTheUserBeforeItGetsTheLocation() throws Exception {
        Activity page = openGamePage(AppDriver.startFromLauncher());
        WebView webView = (WebView) page.findViewById(R.id.webview_webview);
        final Boolean[] allowed = new Boolean[1];
        // The callback records only the allow flag. It must stay null until the user answers the
        // CustomDialog that the prompt opens.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://game.app.example",
                (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        CustomDialog prompt = (CustomDialog) ShadowDialog.getLatestDialog();
        // The left button denies: the callback gets false and the dialog closes.
        prompt.getLeftBtnView().performClick();
        assertEquals(Boolean.FALSE, allowed[0]);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void aGamePageThatNeverReportsLoadingClosesAfterItsTimeout() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        // Waits for the cached game list from start-up, then makes its first entry the current
        // game before the page opens.
        AppDriver.until(() -> CacheInfo.getInstance().getGameInfoList() != null);
        CacheInfo.getInstance().setCurrentGame(CacheInfo.getInstance().getGameInfoList().get(0));
        Activity page = openGamePage(main);
        // Idles long enough to pass the page's load timeout while the page never reports loading.
        // The page must then finish and show the load-failure toast.
        AppDriver.idle(10500);
        assertTrue(page.isFinishing());
        assertTrue(AppDriver.latestToast().contains("游戏加载失败"));
    }
}
