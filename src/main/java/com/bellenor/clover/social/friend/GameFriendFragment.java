package com.bellenor.clover.social.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.social.FriendShip;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.SocialObserver;
import com.bellenor.clover.social.badge.BadgeManager;
import com.bellenor.clover.social.system.SystemMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：好友请求入口（带未读数）和好友列表，点好友进入聊天
 */
public class GameFriendFragment extends Fragment {

    private final List<String> friends = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView requestCount;
    private TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.social_fragment_friends, container, false);
        root.setPadding(0, Tools.getStatusBarHeight(getActivity()), 0, 0);
        CustomTitleAgent title = new CustomTitleAgent((RelativeLayout) root.findViewById(R.id.title));
        title.setTitle(R.string.tab_play, true);
        requestCount = (TextView) root.findViewById(R.id.friend_request_count);
        emptyText = (TextView) root.findViewById(R.id.friend_empty);
        root.findViewById(R.id.friend_request_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageActivity.start(getActivity());
            }
        });
        ListView list = (ListView) root.findViewById(R.id.friend_list);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.social_friend_item, R.id.friend_name, friends);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putString("accountId", friends.get(position));
                Router.getInstance().openUri(getActivity(), "clover://social_chat", data);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IIMObserver observer = ModuleManager.getInstance().get(IIMObserver.class);
        if (observer != null) {
            observer.observeFriendShip(new SocialObserver<FriendShip>() {
                @Override
                public void onUpdate(@Nullable FriendShip message) {
                    refresh();
                }
            }, true);
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        IIMObserver observer = ModuleManager.getInstance().get(IIMObserver.class);
        if (observer != null) {
            observer.observeFriendShip(null, false);
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        friends.clear();
        friends.addAll(NIMClient.getService(FriendService.class).getFriendAccounts());
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        int count = BadgeManager.getInstance().getUnreadCount();
        requestCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        requestCount.setText(String.valueOf(count));
    }
}
