/*
 * Shows a profile screen for the account whose id comes in the launching intent, which is either
 * the signed-in user or someone else. Each onResume calls refresh, which asks the presenter for
 * the profile and that account's game list. The presenter answers through showPersonalInfo and
 * showGames, which fill the views. For another user's profile, the bottom buttons, the more menu
 * and the friend and blacklist actions call the IM service. A friendship observer, registered in
 * onCreate and cleared in onDestroy, rewires the left button as invites, additions and removals
 * arrive. The isFriend and inBlackList fields hold the friend state shared by showPersonalInfo,
 * the observer, the more menu and the IM callbacks.
 */
package com.bellenor.clover.individual.individual;

import com.bellenor.clover.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.AddressRepository;
import com.zenlenix.utils.Logger;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.BannerLayout;
import com.zenlenix.widget.BottomSelectDialog;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.widget.EmptyView;
import com.bellenor.clover.bizlib.baseframework.BaseContentActivity;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.image.ImageActivity;
import com.bellenor.clover.individual.modifymine.ModifyMineActivity;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.social.FriendShip;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.service.social.SocialObserver;

import java.util.ArrayList;

public class IndividualActivity extends BaseContentActivity
        implements View.OnClickListener, IndividualContract.IndividualView {
    private static final String TAG = IndividualActivity.class.getSimpleName();

    private GameAdapter gameAdapter;
    private LinearLayout bottomLayout;
    private TextView nickName, sexualAge, address, individualId, remark;
    private CircleImageView portrait;
    private ImageView iconMore, iconEdit;
    private BannerLayout bannerLayout;
    private Button leftButton, rightButton;
    private View buttonMargin;

    /**
     * Account shown on this screen, read from the "accountId" intent extra. Every IM call,
     * refresh, openChat and openModifyMine uses it.
     */
    private String accountId;
    private boolean isFriend; // 是否是好友
    /**
     * Set from the IM service in showPersonalInfo and flipped by the blacklist callbacks. It
     * chooses the blacklist entry in the more menu and blocks addFriend.
     */
    private boolean inBlackList;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected createIndividualPresenter hook, which a subclass can override
        // to supply another presenter.
        return createIndividualPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.individual_activity_individual);
        setTransStatusBar();

        // With a missing or empty extra, only a log line is written: the view fields stay unset
        // and no observer is registered.
        if (!loadAccountIdFromIntent()) {
            Logger.d(TAG, "accountId is empty");
        } else {
            initViews();

            // The user's own profile has no friendship to track, so the observer is registered
            // only for other accounts.
            if (!isSelf(accountId)) {
                registerFriendObserver();
            }
        }
    }

    /**
     * Subscribes to friendship events through the IIMObserver module when it is present; passing
     * true registers the observer. The callback edits leftButton, buttonMargin and iconMore
     * directly and keeps isFriend in step with them.
     */
    private void registerFriendObserver() {
        IIMObserver imObserver = ModuleManager.getInstance().get(IIMObserver.class);
        if (null != imObserver) {
            imObserver.observeFriendShip(new SocialObserver() {
                @Override
                public void onUpdate(@Nullable Object o) {
                    // The update arrives untyped and is cast to FriendShip; a null update is
                    // ignored by updateFriendState.
                    updateFriendState((FriendShip) o);
                }

                public void updateFriendState(@Nullable FriendShip friendShip) {
                    if (null != friendShip) {
                        if (friendShip.isInviteReceived()) { // 收到好友邀请
                            // Only a non-friend with a pending invite from this account turns the
                            // left button into "accept", with action 2.
                            if (!isFriend) {
                                if (friendShip.getAccountIds() != null && friendShip.getAccountIds().contains(accountId)) { // 收到accountId的好友邀请
                                    leftButton.setText(
                                            Tools.getString(
                                                    R.string.individual_accept_friend
                                            )
                                    );
                                    leftButton.setOnClickListener(new FriendButtonListener(2));
                                }
                            }
                        } else if (friendShip.isFriendRemoved()) { // 好友关系解除
                            // Removal restores the "add friend" state (action 1) and hides the
                            // more menu unless the account is blacklisted, mirroring the
                            // non-friend branch of showPersonalInfo.
                            if (isFriend) { // 原来是好友，现在不是好友
                                leftButton.setVisibility(View.VISIBLE);
                                leftButton.setText(
                                        Tools.getString(
                                                R.string.individual_add_as_friend
                                        )
                                );
                                leftButton.setOnClickListener(new FriendButtonListener(1));
                                buttonMargin.setVisibility(View.VISIBLE);

                                iconMore.setVisibility(inBlackList ? View.VISIBLE : View.GONE);
                                // Cleared last, so a later removal event for a profile that is no
                                // longer a friend is ignored by the isFriend guard.
                                isFriend = false;
                            }
                        } else if (friendShip.isFriendAdded()) { // 添加好友
                            if (!isFriend) { // current not friend
                                if (friendShip.getAccountIds() != null && friendShip.getAccountIds().contains(accountId)) { // accountId是我好友
                                    // Matches the friend branch of showPersonalInfo: the add
                                    // button and its margin are hidden, and the more menu stays so
                                    // the friend can be deleted.
                                    leftButton.setVisibility(View.GONE);
                                    buttonMargin.setVisibility(View.GONE);

                                    iconMore.setVisibility(View.VISIBLE);
                                    isFriend = true;
                                }
                            }
                        }
                    }
                }
            }, true);
        }
    }

    private void unregisterFriendObserver() {
        IIMObserver imObserver = ModuleManager.getInstance().get(IIMObserver.class);
        if (null != imObserver) {
            // Passing null with false ends the subscription made in registerFriendObserver.
            imObserver.observeFriendShip(null, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only other accounts registered an observer in onCreate, so only they unregister one
        // here.
        if (!isSelf(accountId)) {
            unregisterFriendObserver();
        }
    }

    private boolean loadAccountIdFromIntent() {
        Intent intent = getIntent();
        // The result decides whether onCreate sets up the views.
        accountId = intent.getStringExtra("accountId");
        return Tools.notEmpty(accountId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made in ModifyMineActivity or elsewhere show when
        // the user returns.
        refresh();
    }

    @Override
    public EmptyView getEmptyView() {
        EmptyView emptyView = new EmptyView(this);
        emptyView.setBtnText(getString(R.string.individual_refresh));
        // The empty view's button retries the same loads that onResume triggers.
        emptyView.setBtnListener(v -> refresh());
        return emptyView;
    }

    private void initViews() {
        // 顶部的按钮
        initTopButtons();

        FrameLayout titleLayout = findViewById(R.id.title_layout);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
        // The top margin equal to the status bar height moves the title bar below the status bar,
        // which the transparent status bar set in onCreate lets content draw under.
        lp.setMargins(0, Tools.getStatusBarHeight(this), 0, 0);

        bannerLayout = findViewById(R.id.banner_layout);

        portrait = findViewById(R.id.portrait);
        portrait.setOnClickListener(this);

        nickName = findViewById(R.id.nick_name);
        sexualAge = findViewById(R.id.sexual_age);

        address = findViewById(R.id.address);

        individualId = findViewById(R.id.individual_id);

        remark = findViewById(R.id.remark);

        RecyclerView gameList = findViewById(R.id.often_play_game_list);
        // Frequently played games scroll horizontally, with a drawable divider between items.
        gameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameList.setHasFixedSize(true);
        // 添加item之间的分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(Tools.getDrawable(R.drawable.individual_shape_rect));
        gameList.addItemDecoration(dividerItemDecoration);
        // The adapter starts with an empty list until showGames supplies data.
        gameAdapter = new GameAdapter(this, null);
        gameList.setAdapter(gameAdapter);

        // 底部按钮
        bottomLayout = findViewById(R.id.bottom_layout);
        // The bottom buttons stay hidden until showPersonalInfo finds the profile is not the
        // user's own.
        bottomLayout.setVisibility(View.GONE);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        buttonMargin = findViewById(R.id.button_margin);
    }

    private void initTopButtons() {
        iconMore = findViewById(R.id.icon_more);
        iconMore.setOnClickListener(this);
        iconEdit = findViewById(R.id.icon_edit);
        iconEdit.setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Chooses loadSelfInfo for the signed-in user and loadPersonalInfo for anyone else. The
        // game list is loaded for the account id in both cases.
        if (isSelf(accountId)) {
            ((IndividualContract.Presenter) presenter).loadSelfInfo();
        } else {
            ((IndividualContract.Presenter) presenter).loadPersonalInfo(accountId);
        }
        ((IndividualContract.Presenter) presenter).loadGameList(accountId);
    }

    @Override
    public void showPersonalInfo(PersonalInfo info) {
        // 图片轮播
        ArrayList<String> backgrounds = new ArrayList<>();
        if (Tools.notEmpty(info.getFeatureImages())) {
            // Splits the comma-separated image list and skips blank pieces, so "a.jpg,,b.jpg"
            // gives [a.jpg, b.jpg].
            for (String str : info.getFeatureImages().split(",")) {
                if (Tools.notEmpty(str)) {
                    backgrounds.add(str);
                }
            }
        }
        // If no feature image remains, the head image becomes the single banner entry, so the
        // banner always gets one item.
        if (backgrounds.size() == 0) {
            backgrounds.add(info.getHeadImageUrl());
        }
        setBannerData(backgrounds);

        // 头像
        ImageHelper.loadImage(this, info.getHeadImageUrl(), portrait, R.drawable.default_portrait);
        // onClick reads the URL back from this tag to open the full-size image.
        portrait.setTag(info.getHeadImageUrl());

        // 昵称
        nickName.setText(info.getNickName());

        // 个性签名
        remark.setText(info.getSignature());

        // 性别
        if (info.getGender() == 1) {
            sexualAge.setVisibility(View.VISIBLE);
            Drawable drawable = Tools.getDrawable(R.drawable.icon_male);
            if (null != drawable) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sexualAge.setCompoundDrawables(drawable, null, null, null);
                sexualAge.setBackground(Tools.getDrawable(R.drawable.individual_shape_round_rect_light_blue));
            }
        } else if (info.getGender() == 2) {
            sexualAge.setVisibility(View.VISIBLE);
            Drawable drawable = Tools.getDrawable(R.drawable.icon_female);
            if (null != drawable) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sexualAge.setCompoundDrawables(drawable, null, null, null);
                sexualAge.setBackground(Tools.getDrawable(R.drawable.individual_shape_round_rect_light_red));
            }
        } else {
            sexualAge.setVisibility(View.GONE);
        }

        // 年龄
        if (info.getAge() >= 0) {
            sexualAge.setText(String.valueOf(info.getAge()));
        }
        sexualAge.setText(String.valueOf(info.getAge()));

        // 地址
        String addressStr = AddressRepository.getFullAddress(this, info.getProvince(), info.getCity(), null);
        if (!Tools.isEmpty(addressStr)) {
            address.setText(addressStr);
        }

        // ID
        String idStr = getString(R.string.individual_ID_PRE) + info.getAccountId();
        individualId.setText(idStr);
        individualId.setOnClickListener(this);

        if (!isSelf(info.getAccountId())) {
            // Another user's profile: show the bottom buttons, hide the edit icon, and make "add
            // friend" (action 1) the default left-button action.
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new FriendButtonListener(1));
            rightButton.setOnClickListener(this);
            iconEdit.setVisibility(View.GONE);
            iconMore.setVisibility(View.VISIBLE);

            // For a friend, the left button is hidden and the right button opens the chat.
            if (isMyFriend(info.getAccountId())) { // 是个人好友
                isFriend = true;
                iconMore.setVisibility(View.VISIBLE);
                buttonMargin.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChat();
                    }
                });
            } else { // 不是好友
                isFriend = false;
                // INVISIBLE rather than GONE, so the icon keeps its place in the title bar; the
                // blacklist check below can show it again.
                iconMore.setVisibility(View.INVISIBLE);
                buttonMargin.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                IIMService imService = ModuleManager.getInstance().get(IIMService.class);
                // A pending invite from this account turns the left button into "accept", with
                // action 2.
                if (null != imService && null != imService.getAddFriendInviteSet()) {
                    if (imService.getAddFriendInviteSet().contains(accountId)) {
                        leftButton.setText(Tools.getString(R.string.individual_accept_friend));
                        leftButton.setOnClickListener(new FriendButtonListener(2));
                    }
                }
            }

            // 是否在黑名单
            inBlackList = isInBlackList(info.getAccountId());
            // A blacklisted account keeps the more menu, the only way to take it off the list.
            if (inBlackList) {
                iconMore.setVisibility(View.VISIBLE);
            }

            // 地址
            if (Tools.isEmpty(addressStr)) {
                address.setVisibility(View.GONE);
            }

            // An age of -1 is shown as the "unknown" text instead of the number.
            if (info.getAge() == -1) {
                sexualAge.setText(R.string.individual_unknown);
            }
        } else {
            // The user's own profile shows the edit icon, no more menu, and placeholder texts for
            // a blank signature, address or age of -1.
            iconEdit.setVisibility(View.VISIBLE);
            iconMore.setVisibility(View.GONE);
            if (Tools.isEmpty(info.getSignature())) {
                remark.setText(Tools.getString(R.string.individual_unknown_sign));
            }
            if (Tools.isEmpty(addressStr)) {
                address.setText(Tools.getString(R.string.individual_unknown));
            }
            if (info.getAge() == -1) {
                sexualAge.setText(R.string.individual_unknown);
            }
        }
    }

    private void showMoreMenu() {
        // Builds a fresh bottom dialog each time; its entries depend on inBlackList and isFriend
        // at the moment it opens.
        View popupView = LayoutInflater.from(this).inflate(R.layout.individual_popup_layout, null);
        BottomSelectDialog bottomDialog = new BottomSelectDialog(this, null);
        bottomDialog.setContentView(popupView);
        TextView addOrDelBlack = popupView.findViewById(R.id.add_or_del_black);
        TextView delFriend = popupView.findViewById(R.id.del_friend);
        // A blacklisted account gets "remove from blacklist", which acts at once. Otherwise "add
        // to blacklist" first asks for confirmation.
        if (inBlackList) {
            addOrDelBlack.setText(Tools.getString(R.string.individual_move_out_black));
            addOrDelBlack.setOnClickListener(v -> {
                removeFromBlackList();
                bottomDialog.dismiss();
            });
        } else {
            addOrDelBlack.setText(Tools.getString(R.string.individual_add_in_black));
            addOrDelBlack.setOnClickListener(v -> {
                showAddInBlackDialog();
                bottomDialog.dismiss();
            });
        }

        // Only a friend gets the delete entry; for others it is hidden.
        if (isFriend) {
            delFriend.setText(Tools.getString(R.string.individual_del_friend));
            delFriend.setOnClickListener(v -> {
                showDelFriendDialog();
                bottomDialog.dismiss();
            });
        } else {
            delFriend.setVisibility(View.GONE);
        }

        bottomDialog.show();
    }

    private void showAddInBlackDialog() {
        // Confirmation before blacklisting: only the right button calls addToBlackList, and the
        // left button carries just the cancel text.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setContentText(getString(R.string.individual_add_in_black_alert));
        customDialog.setRightBtnText(Tools.getString(R.string.individual_confirm));
        customDialog.setRightBtnListener((CustomDialog dialog, View v) -> {
            addToBlackList();
            dialog.dismiss();
        });
        customDialog.setLeftBtnText(Tools.getString(R.string.individual_cancel));
        customDialog.show();
    }

    private void showDelFriendDialog() {
        // Confirmation before deleting a friend; the right button calls deleteFriend and then
        // dismisses the dialog.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setContentText(getString(R.string.individual_confirm_del_friend));
        customDialog.setRightBtnText(Tools.getString(R.string.individual_confirm));
        customDialog.setRightBtnListener((CustomDialog dialog, View v) -> {
            deleteFriend();
            dialog.dismiss();
        });
        customDialog.setLeftBtnText(Tools.getString(R.string.individual_cancel));
        customDialog.show();
    }

    private boolean isMyFriend(String accountId) {
        // 是个人好友
        IIMService imService = ModuleManager.getInstance()
                .get(IIMService.class);
        // Without the IM module, every account counts as a non-friend.
        return null != imService && imService.isMyFriend(accountId);
    }

    private boolean isInBlackList(String accountId) {
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        // Without the IM module, no account counts as blacklisted.
        return null != imService && imService.isInBlackList(accountId);
    }

    private void setBannerData(ArrayList<String> backgrounds) {
        bannerLayout.setData(backgrounds);
    }

    private boolean isSelf(String accountIdStr) {
        // False for an empty id, a missing user service or an empty signed-in account id.
        // Otherwise it compares the id with the signed-in account id for string equality.
        if (Tools.isEmpty(accountIdStr)) {
            return false;
        } else {
            IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
            if (null == userInfoService || !Tools.notEmpty(userInfoService.getUserInfo().getAccountId())) {
                return false;
            } else {
                return userInfoService.getUserInfo().getAccountId().equals(accountIdStr);
            }
        }
    }

    @NonNull
    protected IndividualContract.Presenter createIndividualPresenter() {
        return new IndividualPresenterImpl();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the back, edit and more icons, the right button, the ID text and the
        // portrait. For a non-friend, right_button comes here and still opens the chat.
        int id = view.getId();
        if (id == R.id.icon_back) {
            finish();
        } else if (id == R.id.icon_edit) {
            openModifyMine();
        } else if (id == R.id.icon_more) {
            showMoreMenu();
        } else if (id == R.id.right_button) {
            openChat();
        } else if (id == R.id.individual_id) {
            // Copies the displayed ID text after its first three characters to the clipboard, then
            // confirms with a toast.
            Tools.setClipText(individualId.getText().toString().substring(3));
            CustomToast.show(getString(R.string.individual_have_copy));
        } else if (id == R.id.portrait) {
            Intent intent = new Intent(this, ImageActivity.class);
            // Passes the URL stored in the portrait tag, plus the default portrait to use as a
            // fallback image.
            intent.putExtra("imageUrl", (String) portrait.getTag());
            intent.putExtra("default_image", R.drawable.default_portrait);
            startActivity(intent);
        }
    }

    private void openModifyMine() {
        Intent intent = new Intent(this, ModifyMineActivity.class);
        // The edit screen receives the same account id.
        intent.putExtra("accountId", accountId);
        startActivity(intent);
    }

    /**
     * The click does nothing when action is neither 1 nor 2.
     */
    class FriendButtonListener implements View.OnClickListener {
        private int action;

        /**
         * @param action 1 增加好友， 2 接受好友请求
         */
        FriendButtonListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action == 1) {
                addFriend();
            } else if (action == 2) {
                acceptFriendRequest();
            }
        }
    }

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String toastStr) {
        CustomToast.show(toastStr);
    }

    @Override
    public void showGames(ArrayList<GameInfo> games) {
        // A null list leaves the game section as it was; an empty list hides it.
        if (null != games) {
            if (games.size() > 0) {
                findViewById(R.id.game_layout).setVisibility(View.VISIBLE);
                gameAdapter.setGames(games);
            } else {
                findViewById(R.id.game_layout).setVisibility(View.GONE);
            }
        }
    }

    class GameAdapter extends RecyclerView.Adapter {

        private Context context;
        private ArrayList<GameInfo> games;

        GameAdapter(Context context, ArrayList<GameInfo> games) {
            this.context = context;
            // A null list becomes an empty one, so getItemCount works before the first setGames
            // call.
            this.games = (null == games) ? new ArrayList<GameInfo>() : games;
        }

        void setGames(ArrayList<GameInfo> games) {
            this.games = games;
            // Redraws every item, because the whole list is replaced.
            notifyDataSetChanged();
        }

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.individual_game_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            GameViewHolder holder = (GameViewHolder) viewHolder;
            GameInfo gameInfo = games.get(i);
            // A null entry or blank URL leaves the image view as it is.
            if (null != gameInfo) {
                if (Tools.notEmpty(gameInfo.getSquareUrl())) {
                    ImageHelper.loadImage(context,
                            gameInfo.getSquareUrl(),
                            holder.gameImage,
                            R.drawable.game_square_default);
                }
            }
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        class GameViewHolder extends RecyclerView.ViewHolder {
            ImageView gameImage;

            GameViewHolder(View itemView) {
                super(itemView);
                gameImage = itemView.findViewById(R.id.game_image);
            }
        }
    }

    private void acceptFriendRequest() {
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        if (null != imService) {
            // Passing true accepts the invite. On success, refresh reloads the profile so the
            // buttons show the new friendship; on failure, the service's message is shown.
            imService.ackAddFriend(accountId, true, new IIMService.IIMCallback() {
                @Override
                public void onResult(boolean b, @Nullable String info) {
                    if (b) {
                        refresh();
                    } else {
                        CustomToast.show(info);
                    }
                }
            });
        }
    }

    private void addFriend() {
        // A blacklisted account cannot be invited; a toast explains why.
        if (inBlackList) {
            CustomToast.show(Tools.getString(R.string.individual_in_blacklist));
        } else {
            IIMService imService = ModuleManager.getInstance().get(IIMService.class);
            if (null != imService) {
                // Sends the invite with the fixed greeting "Hello". On success, a toast confirms
                // it and the profile reloads.
                imService.addFriend(accountId, "Hello", new IIMService.IIMCallback() {
                    @Override
                    public void onResult(boolean b, @Nullable String info) {
                        if (b) {
                            CustomToast.show(Tools.getString(R.string.individual_invite_friend_send));
                            refresh();
                        } else {
                            CustomToast.show(info);
                        }
                    }
                });
            }
        }
    }

    private void deleteFriend() {
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        if (null != imService) {
            // On success, refresh rebuilds the non-friend state; on failure, the service's message
            // is shown.
            imService.deleteFriend(accountId, new IIMService.IIMCallback() {
                @Override
                public void onResult(boolean b, @Nullable String info) {
                    if (b) {
                        refresh();
                    } else {
                        CustomToast.show(info);
                    }
                }
            });
        }
    }

    private void addToBlackList() {
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        if (null != imService) {
            imService.addToBlackList(accountId, new IIMService.IIMCallback() {
                @Override
                public void onResult(boolean b, @Nullable String info) {
                    if (b) {
                        // Only the flag changes, with no reload, so the next more menu shows
                        // "remove from blacklist" and addFriend is blocked.
                        inBlackList = true;
                        CustomToast.show(Tools.getString(R.string.individual_add_in_black_tip));
                    } else {
                        CustomToast.show(info);
                    }
                }
            });
        }
    }

    private void removeFromBlackList() {
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        if (null != imService) {
            imService.removeFromBlackList(accountId, new IIMService.IIMCallback() {
                @Override
                public void onResult(boolean b, @Nullable String info) {
                    if (b) {
                        CustomToast.show(Tools.getString(R.string.individual_move_out_black_tip));
                        // Clearing the flag lets addFriend work again and switches the menu entry
                        // back to "add to blacklist".
                        inBlackList = false;
                    } else {
                        CustomToast.show(info);
                    }
                }
            });
        }
    }

    private void openChat() {
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        // Opens the chat screen through the router's URI, passing the account id in the bundle.
        Router.getInstance().openUri(this, "clover://social_chat", bundle);
    }
}
