/*
 * Follows friend requests and logout on account 10001's saved session. Two accounts send requests
 * through the IM, and the badge on the play tab shows their count. The system message list deletes
 * one request by long press and clears the rest, and logout from settings returns to login. Each
 * step that removes something is confirmed with the right button of the CustomDialog it opens.
 */
package com.bellenor.clover.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.individual.setting.SettingActivity;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.social.system.SystemMessageActivity;
import com.bellenor.clover.testing.AppDriver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.VerifyType;
import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class RequestsAndLogoutTest {

    /**
     * The request is sent as the given account to 10001, asking for verification with a greeting.
     */
    private static void request(String from) {
        NIMClient.runAs(from, () -> NIMClient.getService(FriendService.class)
                .addFriend(new AddFriendData("10001", VerifyType.VERIFY_REQUEST, "你好")));
    }

    @Test
    public void requestsShowOnTheBadgeCanBeDeletedAndClearedAndLogoutEndsTheImSession() throws Exception {
        final Activity main = AppDriver.startFromLauncher();
        request("10002");
        request("10101");
        // The badge is found by collecting the visible texts under the play tab, so the count must
        // appear as the text "2".
        AppDriver.until(() -> {
            List<String> texts = new ArrayList<>();
            AppDriver.collectTexts(main.findViewById(R.id.tab_play), texts);
            return texts.contains("2");
        });

        SystemMessageActivity.start(main);
        Activity requests = AppDriver.launch(AppDriver.awaitStarted(SystemMessageActivity.class));
        ListView list = (ListView) requests.findViewById(R.id.social_messageListView);
        // populateItems makes the ListView create its rows, so getChildAt(0) returns the first
        // request.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(0).performLongClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        AppDriver.until(() -> list.getAdapter().getCount() == 1);
        requests.findViewById(R.drawable.social_icon_clear_all).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        AppDriver.until(() -> list.getAdapter().getCount() == 0);
        // The IM service's stored invites must be empty as well, not only the list on screen.
        assertTrue(ModuleManager.getInstance().get(IIMService.class).getAddFriendInviteSet().isEmpty());

        Activity settings = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.logout).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        // Logout must start the login screen, end the IM session, clear the saved account id and
        // finish the settings screen.
        assertNotNull(AppDriver.awaitStarted(LoginActivity.class));
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertEquals("", PreferenceAgent.getInstance().get("login_accountId", ""));
        assertTrue(settings.isFinishing());
    }
}
