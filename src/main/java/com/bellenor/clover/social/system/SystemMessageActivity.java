package com.bellenor.clover.social.system;

import com.bellenor.clover.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nim.uikit.custom.observer.FriendShipObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.social.badge.BadgeManager;
import com.bellenor.clover.social.cache.ReadStateCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 系统消息列表页面
 */
public final class SystemMessageActivity extends UI implements TAdapterDelegate, SystemMessageViewHolder.ActionListener {

    /**
     * 消息列最大回溯历史条数
     */
    private final static int AUTO_REFRESH_LIST_LIMIT = 10;

    /**
     * UI变量声明
     */
    private MessageListView messageListView; // 消息展示列表
    private TextView emptyTipView; // 空列表提示文案

    private SystemMessageAdapter adapter; // 消息项适配器

    /**
     * 其他
     */
    private List<SystemMessage> messages = new ArrayList<>(); // 系统消息条目列表
    private Set<Long> seenMessageIds = new HashSet<>();
    private boolean firstLoad = true; // 是否是第一次加载
    private int offset = 0; // 系统消息查询偏移量

    private Set<String> seenAccounts = new HashSet<>();


    Observer<SystemMessage> messageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage message) {
            // 接收到新消息通知
            onNewMessage(message);
        }

    };

    /**
     * Code 408 leaves the message untouched so the user can try again; any other failure code
     * marks it expired both in the SDK store and in the list.
     */
    private void expireMessage(int code, SystemMessage message) {
        if (code != 408) {
            // 不是超时的情况，说明是已经被处理过了
            SystemMessageStatus status = SystemMessageStatus.expired;
            NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(), status);
            message.setStatus(status);
            refreshItem(message);
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing instance on top of the task and clears the
     * activities above it, so only one list is open.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SystemMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 处理系统通知的消息
     */
    private void handleRequest(final SystemMessage message, final boolean pass) {
        // A thrown exception leaves the message status unchanged, so the item keeps its action
        // buttons, and a toast says the accept or decline did not go through.
        RequestCallback<Void> callback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                markHandled(pass, message);
            }

            @Override
            public void onFailed(int code) {
                expireMessage(code, message);
            }

            @Override
            public void onException(Throwable exception) {
                CustomToast.show(Tools.getString(R.string.tip_bad_network));
            }
        };
        if (message.getType() == SystemMessageType.TeamInvite) {
            if (pass) {
                NIMClient.getService(TeamService.class).acceptInvite(message.getTargetId(),
                        message.getFromAccount())
                        .setCallback(callback);
            } else {
                NIMClient.getService(TeamService.class).declineInvite(message.getTargetId(),
                        message.getFromAccount(), "")
                        .setCallback(callback);
            }
        } else if (message.getType() == SystemMessageType.ApplyJoinTeam) {
            if (pass) {
                NIMClient.getService(TeamService.class).passApply(message.getTargetId(),
                        message.getFromAccount())
                        .setCallback(callback);
            } else {
                NIMClient.getService(TeamService.class).rejectApply(message.getTargetId(),
                        message.getFromAccount(), "")
                        .setCallback(callback);
            }
        } else if (message.getType() == SystemMessageType.AddFriend) {
            List<Friend> friends = NIMClient.getService(FriendService.class).getFriends();
            // Accepting or declining a friend request is blocked locally once the user has 3000
            // friends; no request is sent and the callback never runs.
            if (friends != null && friends.size() >= 3000) {
                CustomToast.show(getString(R.string.social_sysmsg_friend_limit));
                return;
            }
            NIMClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), pass)
                    .setCallback(callback);
        }
    }

    /**
     * The prompt is saved locally as an incoming, successful P2P text from the new friend, so it
     * shows in that chat as if the friend had sent it.
     */
    public static void insertAddBuddySuccessMessage(String account) {
        // 添加一些提示语句，伪造成消息
        if (!Tools.isEmpty(account)) {
            IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P,
                    Tools.getString(R.string.social_addbuddy_success_tips));
            message.setDirect(MsgDirectionEnum.In);
            message.setFromAccount(account);
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        }
    }

    /**
     * Only accounts the provider cannot answer from its cache are fetched; when every account is
     * known, no request goes out.
     */
    private void fetchMissingUserInfo(List<String> unknownAccount) {
        List<String> needFetched = new ArrayList<>();
        for (String str : unknownAccount) {
            if (NimUIKit.getUserInfoProvider().getUserInfo(str) == null) {
                needFetched.add(str);
            }
        }
        if (!needFetched.isEmpty()) {
            loadUserInfos(needFetched);
        }
    }

    private void observeSystemMessages(
            boolean register) {// 注册和反注册接收系统消息的事件，推荐使用 SystemMessageObserver 注册系统消息提醒。
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(messageObserver, register);
    }

    /**
     * This runs for passed and declined results alike, so the success prompt and the connection
     * request are also sent after a decline.
     */
    private void markHandled(boolean pass, SystemMessage message) {
        final SystemMessageStatus status = pass ? SystemMessageStatus.passed : SystemMessageStatus.declined;
        // 更新消息状态
        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(), status);
        message.setStatus(status);
        refreshItem(message);

        // 清除本地系统消息缓存
        ReadStateCache.getInstance().remove(message.getFromAccount());

        // 插入一条通知到本地聊天窗口
        insertAddBuddySuccessMessage(message.getFromAccount());
        requestConnection(message.getFromAccount());
    }

    private void initTitleBar() {// 初始化标题栏
        RelativeLayout titleBarLayout = (RelativeLayout) findViewById(R.id.title_layout);
        CustomTitleAgent agent = new CustomTitleAgent(titleBarLayout);
        agent.setTitle(R.string.social_contactlist_func_item_verify, true);
        agent.setLeftBtn(R.drawable.icon_back_black);
        agent.setRightBtn(R.drawable.social_icon_clear_all);
        agent.setOnClickListener(new View.OnClickListener() {

            @TransformedDCSDK
            @Override
            public void onClick(View v) { // 左右按钮的点击事件处理
                // The click is dispatched only when Monitor.onViewClick returns false;
                // onViewClickEnd is called on both paths.
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                } else {
                    int id = v.getId();
                    // The button ids are compared with the drawable resource ids, so this relies
                    // on CustomTitleAgent giving each button its icon id as its view id.
                    if (id == R.drawable.icon_back_black) {
                        finish();
                    } else if (id == R.drawable.social_icon_clear_all) {
                        showClearDialog();
                    }
                    Monitor.onViewClickEnd(null);
                }
            }
        });
    }

    /**
     * Silently does nothing when the account is empty or no IIMService is registered.
     */
    public static void requestConnection(String requestAccount) {
        if (!Tools.isEmpty(requestAccount)) {
            IIMService simpleIMService = ModuleManager.getInstance().get(IIMService.class);
            if (simpleIMService != null) {
                simpleIMService.sendConnection(requestAccount);
            }
        }
    }

    private void loadUserInfos(List<String> unknownAccount) {// 加载用户信息
        NimUIKit.getUserInfoProvider().getUserInfoAsync(unknownAccount, new SimpleCallback<List<NimUserInfo>>() {
            @Override
            public void onResult(boolean success, List<NimUserInfo> result, int code) {
                // Only a successful, non-empty result triggers a redraw; failures are dropped and
                // nothing is retried.
                if (code == 200 && result != null && !result.isEmpty()) {
                    refreshList();
                }
            }
        });
    }

    private void showClearDialog() {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.setContentText(Tools.getString(R.string.social_newfriend_clear_confirm));
        customDialog.setRightBtnText(Tools.getString(R.string.confirm));
        customDialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View v) {
                clearAllMessages();
                customDialog.dismiss();
            }
        });
        customDialog.setLeftBtnText(Tools.getString(R.string.cancel));
        customDialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    // 只保留未出现过的好友验证请求，其余消息跳过
    private boolean shouldSkip(SystemMessage message) {
        // Any message id that was seen before, and any type other than AddFriend, is skipped. Ids
        // are recorded only for messages that pass.
        if (seenMessageIds.contains(message.getMessageId()) ||
                (message.getType() != SystemMessageType.AddFriend)) {
            return true;
        } else if (message.getAttachObject() instanceof AddFriendNotify &&
                ((AddFriendNotify) message.getAttachObject()).getEvent() !=
                        AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
            return true;
        }
        seenMessageIds.add(message.getMessageId());
        return false;
    }

    private void initAdapter() {
        adapter = new SystemMessageAdapter(this, messages, this, this);
    }

    // 同一账号的好友验证请求只保留第一条；没有附件的好友消息也视为重复
    private boolean isDuplicateVerifyRequest(SystemMessage message) {
        // Casts the attachment without a type check, so an AddFriend message whose attachment is
        // not an AddFriendNotify would throw here.
        if (message.getType() != SystemMessageType.AddFriend) return false;
        AddFriendNotify attachObject = (AddFriendNotify) message.getAttachObject();
        // An AddFriend message with no attachment counts as a duplicate, so loadMessages drops it.
        if (attachObject == null) return true;
        if (attachObject.getEvent() != AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
            return false;
        } else if (seenAccounts.contains(message.getFromAccount())) {
            return true;
        }
        // The first request from an account claims it; later requests from the same account are
        // duplicates for as long as this activity lives.
        seenAccounts.add(message.getFromAccount());
        return false;
    }

    private void initListView() {
        emptyTipView = (TextView) findView(R.id.no_new_friend_tip);
        emptyTipView.setVisibility(View.GONE);
        messageListView = (MessageListView) findViewById(R.id.social_messageListView);
        messageListView.setMode(AutoRefreshListView.Mode.END);//刷新模式可配置
        messageListView.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
            @Override
            public void onRefreshFromStart() {
            }

            @Override
            public void onRefreshFromEnd() {
                loadMessages();
            }
        });
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageListView.setAdapter(adapter);
    }

    private void onNewMessage(SystemMessage message) {
        // Agree or reject notices are never listed.
        if (SystemMessageHelper.isResolved(message)) return;
        // A newer request from a known account replaces the older one: the old request is removed
        // and the new one goes to the top.
        if (isDuplicateVerifyRequest(message)) {
            SystemMessage duplicate = null;
            for (SystemMessage currentMessage : messages) {
                // 遍历看看有没有重复的消息
                if (currentMessage.getFromAccount().equals(message.getFromAccount()) && currentMessage.getType() == SystemMessageType.AddFriend) {
                    AddFriendNotify addFriendNotify = (AddFriendNotify) currentMessage.getAttachObject();
                    if (addFriendNotify != null && addFriendNotify.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                        duplicate = currentMessage;
                        break;
                    }
                }
            }
            if (duplicate != null) {
                messages.remove(duplicate);
            }
        }
        // The new message also shifts the stored messages by one, so the next page query must
        // start one row later.
        ++offset;
        messages.add(0, message);
        refreshList();
        List<String> unknownAccount = new ArrayList<>(1);
        unknownAccount.add(message.getFromAccount());
        fetchMissingUserInfo(unknownAccount);
    }

    private void refreshList() {// 刷新列表显示
        // Posted to the UI thread because SDK observer and user-info callbacks can arrive from
        // other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if (messages.size() == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    emptyTipView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshItem(final SystemMessage message) {// 刷新单条item
        long msgId = message.getMessageId();
        int realPos = -1;
        for (int i = 0; i < messages.size(); i++) {
            SystemMessage currentMessage = messages.get(i);
            if (msgId == currentMessage.getMessageId()) {
                realPos = i;
                break;
            }
        }
        if (realPos >= 0) {
            final int position = realPos;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Items that are scrolled off screen have no view holder, so only visible rows
                    // are rebound.
                    if (position >= 0) {
                        Object viewHolder =
                                ListViewUtil.getViewHolderByIndex(
                                        messageListView,
                                        position);
                        if (viewHolder instanceof SystemMessageViewHolder) {
                            ((SystemMessageViewHolder) viewHolder).bind(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the SDK store, the unread count and the friend-invite state before emptying the list.
     * The offset is not reset.
     */
    private void clearAllMessages() {
        NIMClient.getService(SystemMessageService.class).clearSystemMessages();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        FriendShipObserver.getInstance().clearAddFriendInviteAndNotify();
        messages.clear();
        refreshList();
    }

    private void confirmDelete(final SystemMessage message) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(R.string.social_common_delete);
        dialog.setContentText(getString(R.string.social_sysmsg_delete_info));
        dialog.setRightBtnText(R.string.confirm);
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog1, View v) {
                dialog.dismiss();
                deleteMessage(message);
            }
        });
        dialog.setLeftBtnText(R.string.cancel);
        dialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog1, View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteMessage(final SystemMessage message) {
        NIMClient.getService(SystemMessageService.class).deleteSystemMessage(message.getMessageId());
        // Keeps the shared friend-invite state in line with the deleted message.
        FriendShipObserver.getInstance().AddFriendInviteChanged(message.getFromAccount(), message.getMessageId(), false, true);
        messages.remove(message);
        refreshList();
    }

    public void loadMessages() {// 加载消息
        messageListView.onRefreshStart(AutoRefreshListView.Mode.END);
        List<String> unknownAccounts = new ArrayList<>(AUTO_REFRESH_LIST_LIMIT);
        int loadSize = 0;
        boolean done = false;
        // Queries pages of 10 in a blocking loop until 10 messages survive filtering or a page
        // comes back short, so heavy filtering can take several queries.
        while (!done) {
            List<SystemMessage> loadMessages = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(offset, AUTO_REFRESH_LIST_LIMIT);
            offset += loadMessages.size();
            done = loadMessages.size() < AUTO_REFRESH_LIST_LIMIT;
            int newOffset = 0;
            for (SystemMessage message : loadMessages) {
                if (shouldSkip(message) || isDuplicateVerifyRequest(message)) continue;
                messages.add(message);
                ++newOffset;
                if (!unknownAccounts.contains(message.getFromAccount())) {
                    unknownAccounts.add(message.getFromAccount());
                }
                ++loadSize;
                if (loadSize >= AUTO_REFRESH_LIST_LIMIT) {
                    done = true;
                    // When the page is cut short, the offset moves back to just after the last
                    // message accepted. Example: starting at 20 with 3 accepted in earlier pages,
                    // a full page hits the limit on its 7th accepted item; the offset drops from
                    // 30 back to 27. Skipped rows in the rest of that page are read again and
                    // counted again.
                    offset -= loadMessages.size();
                    offset += newOffset;
                    break;
                }
            }
        }
        refreshList();
        boolean first = firstLoad;
        firstLoad = false;
        if (first) ListViewUtil.scrollToPosition(messageListView, 0, 0);
        // Passing the loaded count with the limit lets the list decide whether more pages may
        // still exist.
        messageListView.onRefreshComplete(loadSize, AUTO_REFRESH_LIST_LIMIT, true);
        // 请求用户未知的用户信息
        fetchMissingUserInfo(unknownAccounts);
    }


    // 系统消息ACTION的回调
    @Override
    public void onAccept(SystemMessage message) {
        handleRequest(message, true);
    }

    @Override
    public void onDelete(SystemMessage message) {
        confirmDelete(message);
    }

    // 用户点击了消息条目，打开对应的用户明细
    @Override
    public void onClick(SystemMessage message) {
        if (Tools.notEmpty(message.getFromAccount())) {
            Bundle data = new Bundle();
            data.putString("accountId", message.getFromAccount());
            // Opens the profile through the router instead of starting an activity directly.
            Router.getInstance().openUri(this, "clover://individual", data);
        }
    }

    @Override
    public boolean enabled(int i) {
        // Rows are not clickable as list items; clicks arrive through the view holder's
        // ActionListener.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return SystemMessageViewHolder.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity_systemmsg);

        initTitleBar(); // 初始化标题栏
        initAdapter(); // 初始化消息适配器
        initListView(); // 初始化消息列表
        loadMessages(); // 加载数据
        observeSystemMessages(true); // 观察系统消息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache and badge are cleared on destroy, so leaving the page counts every request as
        // read.
        ReadStateCache.getInstance().markAllRead();
        BadgeManager.getInstance().setUnreadCount(0);
        observeSystemMessages(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 重置消息未读数
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 重置消息未读数
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
