package com.bellenor.clover.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.testing.AppDriver;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class ChatTest {

    @Test
    public void aChatOpenedByItsRouteShowsMessagesBothWays() throws Exception {
        AppDriver.startFromLauncher();
        Bundle data = new Bundle();
        data.putString("accountId", "10002");
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://social_chat", data);
        Activity chat = AppDriver.launch(AppDriver.awaitStarted(P2PMessageActivity.class));
        final ListView list = (ListView) chat.findViewById(R.id.nim_message_list);
        // The title is expected to show the nickname the server gives for 10002.
        assertEquals("小红", ((TextView) chat.findViewById(R.id.nim_message_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("你好");
        chat.findViewById(R.id.nim_message_send).performClick();
        // runAs sends as 10002, so the reply arrives in 10001's open chat as an incoming message.
        NIMClient.runAs("10002", () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "一起玩吧"), false));
        // Two items: the message sent from the input box at 0 and the peer's reply at 1.
        AppDriver.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("一起玩吧", ((IMMessage) list.getAdapter().getItem(1)).getContent());

        final String[] received = new String[1];
        // Queried as 10002 for the conversation with 10001, so element 0 is expected to be the
        // message typed into the input box.
        NIMClient.runAs("10002", () -> {
            List<IMMessage> peer = NIMClient.getService(MsgService.class).queryMessageList("10001");
            received[0] = peer.get(0).getContent();
        });
        assertEquals("你好", received[0]);
    }
}
