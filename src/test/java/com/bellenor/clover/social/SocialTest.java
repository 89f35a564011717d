package com.bellenor.clover.social;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.individual.IndividualActivity;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.social.system.SystemMessageActivity;
import com.bellenor.clover.testing.AppDriver;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.custom.attachment.conn.ConnAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.VerifyType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share the IM's static state, friends and blacklist included; each talks to a peer
 * account of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class SocialTest {

    /**
     * The app's IM service, looked up anew on each call.
     */
    private static IIMService im() {
        return ModuleManager.getInstance().get(IIMService.class);
    }

    @Test
    public void aPeersFriendRequestIsListedAndAcceptingMakesFriends() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        // Account 10002 sends the request; it counts as arrived once the app's invite set holds
        // it.
        NIMClient.runAs("10002", () -> NIMClient.getService(FriendService.class)
                .addFriend(new AddFriendData("10001", VerifyType.VERIFY_REQUEST, "一起玩吧")));
        AppDriver.until(() -> im().getAddFriendInviteSet().contains("10002"));

        SystemMessageActivity.start(main);
        Activity requests = AppDriver.launch(AppDriver.awaitStarted(SystemMessageActivity.class));
        ListView list = (ListView) requests.findViewById(R.id.social_messageListView);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the sender's nickname, not the account id.
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.from_account_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.accept).performClick();
        AppDriver.until(() -> im().isMyFriend("10002"));
        // Accepting both makes the two friends and drops the pending invite.
        AppDriver.until(() -> !im().getAddFriendInviteSet().contains("10002"));

        List<IMMessage> mine = NIMClient.getService(MsgService.class).queryMessageList("10002");
        // The first message listed in 10001's chat with 10002 is the success tip.
        assertEquals(requests.getString(R.string.social_addbuddy_success_tips), mine.get(0).getContent());
        // An array, since a lambda cannot assign a local; any message to 10002 with a
        // ConnAttachment counts.
        final boolean[] connected = new boolean[1];
        NIMClient.runAs("10002", () -> {
            for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageList("10001")) {
                connected[0] |= message.getAttachment() instanceof ConnAttachment;
            }
        });
        assertTrue(connected[0]);
    }

    @Test
    public void aProfileAsksForFriendshipFollowsTheAnswerAndBlacklists() throws Exception {
        AppDriver.startFromLauncher();
        // The profile to open is chosen by the accountId in the bundle the router passes on.
        Bundle data = new Bundle();
        data.putString("accountId", "20002");
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://individual", data);
        Activity profile = AppDriver.launch(AppDriver.awaitStarted(IndividualActivity.class));
        final Button left = (Button) profile.findViewById(R.id.left_button);
        // A stranger's profile offers "add as friend" on the left button.
        AppDriver.until(() -> left.getText().toString().equals(profile.getString(R.string.individual_add_as_friend)));

        left.performClick();
        // Polled as 20002 until 10001's request has reached it as one system message; an array, as
        // the lambda cannot assign a local.
        final int[] requests = new int[1];
        AppDriver.until(() -> {
            NIMClient.runAs("20002", () -> requests[0] =
                    NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, 10).size());
            return requests[0] == 1;
        });
        NIMClient.runAs("20002", () -> NIMClient.getService(FriendService.class).ackAddFriendRequest("10001", true));
        // Once 20002 accepts, the left button hides.
        AppDriver.until(() -> left.getVisibility() == View.GONE);

        profile.findViewById(R.id.icon_more).performClick();
        // The more menu's blacklist entry, then confirmed in the dialog it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_or_del_black).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        AppDriver.until(() -> im().isInBlackList("20002"));

        profile.findViewById(R.id.icon_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del_friend).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getRightBtnView().performClick();
        AppDriver.until(() -> !im().isMyFriend("20002") && left.getVisibility() == View.VISIBLE);
        // Lets delayed UI work run, then checks the more menu is still offered after unfriending.
        AppDriver.idle(500);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.icon_more).getVisibility());
    }

    @Test
    public void aStrangersMessageIsListedUnderTheirNicknameAndReadingItLowersTheBadge() throws Exception {
        final Activity main = AppDriver.startFromLauncher();
        // A stranger, 10113, writes to 10001.
        NIMClient.runAs("10113", () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "你好"), false));
        main.findViewById(R.id.tab_play).performClick();
        // Gives the tab's fragment time to be added before it is looked up by its tag.
        AppDriver.idle(100);
        final View tab = main.findViewById(R.id.tab_play);
        final ListView list = (ListView) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("clover://clover_play").getView().findViewById(R.id.friend_list);
        // The nickname followed at once by an unread count of 1 marks the stranger's row.
        AppDriver.until(() -> Collections.indexOfSubList(texts(list), Arrays.asList("安安", "1")) >= 0);
        // The tab's first text is its unread count while any message is unread.
        final int unread = Integer.parseInt(texts(tab).get(0));

        @SuppressWarnings("unchecked")
        int row = ((ArrayAdapter<String>) list.getAdapter()).getPosition("10113");
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.launch(AppDriver.awaitStarted(P2PMessageActivity.class));
        // Reading the chat drops the row's count and lowers the badge by one: 3 becomes "2", while
        // a last unread leaves the tab's label "消息".
        AppDriver.until(() -> Collections.indexOfSubList(texts(list), Arrays.asList("安安", "1")) < 0
                && texts(tab).get(0).equals(unread == 1 ? "消息" : String.valueOf(unread - 1)));
    }

    /**
     * Texts of the visible views under a view; a ListView's rows are built first, as none exist
     * without layout.
     */
    private static List<String> texts(View view) {
        if (view instanceof ListView) {
            shadowOf((ListView) view).populateItems();
        }
        List<String> texts = new ArrayList<>();
        AppDriver.collectTexts(view, texts);
        return texts;
    }
}
