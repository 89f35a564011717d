package com.bellenor.clover.social.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.personalinfo.PersonalInfoUseCase;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.social.FriendShip;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.SocialObserver;
import com.bellenor.clover.social.badge.BadgeManager;
import com.bellenor.clover.social.system.SystemMessageActivity;
import com.netease.nim.uikit.utils.SocialUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页：好友请求入口（带未读数），好友和最近会话中的其他人（带未读数），点一行进入聊天
 */
public class GameFriendFragment extends Fragment {

    /** Friends first, then the others of the recent conversations. */
    private final List<String> accounts = new ArrayList<>();
    /**
     * Counts come from recent conversations only; an account that has none shows 0.
     */
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    /** Profiles by account; an account being fetched maps to null. */
    private final Map<String, PersonalInfo> profiles = new HashMap<>();
    /**
     * The observer is held in a field because onPause must pass this same instance to stop
     * observing.
     */
    private final Observer<Integer> recentContactObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer event) {
            refresh();
        }
    };
    private ArrayAdapter<String> adapter;
    private TextView requestCount;
    private TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.social_fragment_friends, container, false);
        // The top padding equals the status bar height, which keeps the title below the bar.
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
        // The adapter is backed by accounts itself, so refresh changes rows by editing that list
        // and calling notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.social_friend_item, R.id.friend_name, accounts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView writes the account id as the name on every bind, so a reused row
                // never keeps an earlier nickname. The id is replaced only when a nickname is
                // known.
                View row = super.getView(position, convertView, parent);
                String account = accounts.get(position);
                PersonalInfo profile = profiles.get(account);
                if (profile != null && Tools.notEmpty(profile.getNickName())) {
                    ((TextView) row.findViewById(R.id.friend_name)).setText(profile.getNickName());
                }
                // Until a profile arrives, the row shows default_portrait.
                ImageHelper.loadImage(GameFriendFragment.this, profile == null ? null : profile.getHeadImageUrl(),
                        (ImageView) row.findViewById(R.id.friend_portrait), R.drawable.default_portrait);
                String unread = SocialUtils.getUnreadCount(unreadCounts.containsKey(account) ? unreadCounts.get(account) : 0);
                TextView unreadText = (TextView) row.findViewById(R.id.friend_unread);
                // An empty string from SocialUtils means nothing to show, so the unread label is
                // hidden.
                unreadText.setVisibility(Tools.isEmpty(unread) ? View.GONE : View.VISIBLE);
                unreadText.setText(unread);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putString("accountId", accounts.get(position));
                Router.getInstance().openUri(getActivity(), "clover://social_chat", data);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IIMObserver observer = ModuleManager.getInstance().get(IIMObserver.class);
        // If the module is absent, only message changes trigger a refresh.
        if (observer != null) {
            observer.observeFriendShip(new SocialObserver<FriendShip>() {
                @Override
                public void onUpdate(@Nullable FriendShip message) {
                    refresh();
                }
            }, true);
        }
        // These observers run only between onResume and onPause, and onPause removes both.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        // Refreshes once on resume, since changes made while paused were not observed.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        IIMObserver observer = ModuleManager.getInstance().get(IIMObserver.class);
        if (observer != null) {
            observer.observeFriendShip(null, false);
        }
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }

    private void refresh() {
        // Nothing is updated until onCreateView has built the adapter and views.
        if (adapter == null) {
            return;
        }
        accounts.clear();
        accounts.addAll(NIMClient.getService(FriendService.class).getFriendAccounts());
        unreadCounts.clear();
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            unreadCounts.put(contact.getContactId(), contact.getUnreadCount());
            // Friends keep their order and other contacts are appended once each, so no account
            // appears twice.
            if (!accounts.contains(contact.getContactId())) {
                accounts.add(contact.getContactId());
            }
        }
        for (String account : accounts) {
            // This uses containsKey rather than get, because a pending fetch maps to null and must
            // not start a second one.
            if (!profiles.containsKey(account)) {
                fetchProfile(account);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
        int count = BadgeManager.getInstance().getUnreadCount();
        // The request entry shows BadgeManager's count; a count of 0 hides it.
        requestCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        requestCount.setText(String.valueOf(count));
    }

    /**
     * The account's nickname and portrait, as the rest of the app shows them; a failed fetch is
     * tried again on the next refresh.
     */
    private void fetchProfile(final String account) {
        // The null entry marks the fetch as in flight until it answers.
        profiles.put(account, null);
        new PersonalInfoUseCase().execute(new PersonalInfoUseCase.PersonalInfoRequestValue(account),
                new UseCase.UseCaseCallback<PersonalInfoUseCase.PersonalInfoResponseValue>() {
                    @Override
                    public void onSuccess(@Nullable PersonalInfoUseCase.PersonalInfoResponseValue response) {
                        if (response != null && response.getPersonalInfo() != null) {
                            profiles.put(account, response.getPersonalInfo());
                            // Only a real profile needs a redraw.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Removing the entry, here and on error, lets the next refresh fetch
                            // again. Meanwhile the row keeps the account id and the default
                            // portrait.
                            profiles.remove(account);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable String errorMsg) {
                        profiles.remove(account);
                    }
                });
    }
}
