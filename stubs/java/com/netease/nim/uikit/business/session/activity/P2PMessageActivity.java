/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The 1-to-1 chat: the session's messages, a text input with send, and the app's session action.
 * Custom messages are drawn by the view holder registered for their attachment; those with none
 * are not shown.
 */
public class P2PMessageActivity extends UI {

    public static final String EXTRA_ACCOUNT = "accountId";
    public static final String EXTRA_FROM_MATCH = "social_from_match";

    private String account;
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAdapter msgAdapter;
    private BaseAdapter listAdapter;
    private ListView listView;

    private final Observer<IMMessage> receiver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (account.equals(message.getSessionId())) {
                show(message);
                NIMClient.getService(MsgService.class).clearUnreadCount(account);
            }
        }
    };

    private final Observer<IMMessage> sent = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (account.equals(message.getSessionId())) {
                show(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            finish();
            return;
        }
        ((TextView) findView(R.id.nim_message_title)).setText(NimUIKit.getUserInfoProvider().getUserInfo(account) == null
                ? account : NimUIKit.getUserInfoProvider().getUserInfo(account).getName());
        msgAdapter = new MsgAdapter(new MsgAdapter.CustomViewHolderListener() {
            @Override
            public void resetGameInviteMsg() {
                listAdapter.notifyDataSetChanged();
            }
        }, new MsgAdapter.ViewHolderEventListener() {
            @Override
            public boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item) {
                // Long clicks on a message do nothing here, while the kit's chat screen opens a
                // menu of message actions.
                return false;
            }
        });
        listView = findView(R.id.nim_message_list);
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                IMMessage message = messages.get(position);
                // Every row gets a new holder and a new view, and convertView is ignored; the
                // kit's list is a RecyclerView adapter that reuses its holders.
                MsgViewHolderBase holder = holderFor(message);
                View view = holder.create(P2PMessageActivity.this);
                holder.bind(message);
                return view;
            }
        };
        listView.setAdapter(listAdapter);
        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageList(account)) {
            show(message);
        }
        NIMClient.getService(MsgService.class).clearUnreadCount(account);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sent, true);

        final EditText input = findView(R.id.nim_message_input);
        findView(R.id.nim_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    input.setText("");
                }
            }
        });
        Button action = findView(R.id.nim_message_action);
        final NimUIKit.SessionAction sessionAction = NimUIKit.getSessionAction();
        if (sessionAction == null) {
            action.setVisibility(View.GONE);
        } else {
            action.setText(sessionAction.getTitle(this));
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionAction.onClick(P2PMessageActivity.this, account);
                }
            });
        }
    }

    private void show(IMMessage message) {
        // Custom messages with no registered view holder are left out of the list; the kit's own
        // message list instead shows them with a fallback holder for unknown types.
        boolean drawable = message.getMsgType() != MsgTypeEnum.custom || NimUIKit.getMsgItemViewHolder(message.getAttachment()) != null;
        if (drawable && !messages.contains(message)) {
            messages.add(message);
            listAdapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
        }
    }

    private MsgViewHolderBase holderFor(IMMessage message) {
        Class<? extends MsgViewHolderBase> type = NimUIKit.getMsgItemViewHolder(message.getAttachment());
        if (type != null) {
            try {
                return type.getConstructor(com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter.class)
                        .newInstance(msgAdapter);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return new MsgViewHolderText(msgAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sent, false);
    }
}
