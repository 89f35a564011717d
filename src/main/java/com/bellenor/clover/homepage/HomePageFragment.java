/*
 * Runs the home screen: it shows the user's own portrait, rotates recommended players' avatars
 * through three slots, and opens the match, filter, share, profile and login-award screens.
 * Creating the view asks the presenter for personal info and 20 recommended users, whose answers
 * arrive in showPersonalInfo and showUsers and are kept in personalInfo, users and userIndex.
 * refreshUsers starts RefreshTimer only once both are present. About two seconds into each run the
 * timer calls cycleUsers to show the next user, and its onFinish calls refreshUsers again, so the
 * rotation repeats until the fragment is hidden or stopped. Match conditions are built from
 * personalInfo and the condition held in CacheInfo, and the filter dialog writes its choice back
 * there.
 */
package com.bellenor.clover.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.json.JsonAgent;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.BottomSelectDialog;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseFragment;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.loginaward.LoginAwardActivity;
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.home.UserMatchCondition;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.type.GameUserInfo;
import com.bellenor.clover.type.LoginAwardInfo;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as its own click listener for the title bar and the portrait, and as the view that the
 * presenter reports to.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, HomePageContract.HomePageView {

    private CircleImageView portrait;
    private PersonalInfo personalInfo;
    private View rootView;
    /**
     * Counts down 4020 ms with a tick every 1000 ms. Its third tick (tickCount 2), about two
     * seconds after start, cycles users, and onFinish begins the next run.
     */
    private RefreshTimer refreshTimer = new RefreshTimer(4020, 1000);
    /**
     * Latest list from the presenter; a null result from a failed load leaves it as it was.
     */
    private ArrayList<GameUserInfo> users;
    /**
     * Index into users of the next user to show; showUserInSlot advances it and cycleUsers wraps
     * it to 0.
     */
    private int userIndex;
    /**
     * Slot that currently shows a user, kept in 0..2 by the modulo-3 rotation.
     */
    private int slotIndex;
    private ImageView portraitBg;
    /**
     * Holds three slots whose indices 0..2 match user_layout1..3 in the order initViews adds them.
     */
    private ArrayList<UserSlot> userSlots = new ArrayList<>(3);
    /**
     * Stays true until the first non-empty list has been shown; later lists only replace users and
     * leave the slots alone.
     */
    private boolean pendingInitialLoad = true;
    /**
     * Main-looper handler, so the delayed steps of cycleUsers run on the UI thread, where views
     * may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @TransformedDCSDK
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so initialization and the first two loads run only the
        // first time; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
            // Pads the top by Tools.getStatusBarHeight so the layout starts below that height.
            rootView.setPadding(0, com.zenlenix.utils.Tools.getStatusBarHeight(getActivity()), 0, 0);
            initViews();
            // Both requests are asynchronous and may answer in either order; showPersonalInfo
            // handles users that arrive first.
            loadUserInfo();
            ((HomePageContract.HomePagePresenter) presenter).loadRecommendUsers(20);
        }

        return Monitor.onFragmentViewCreated(rootView, this, "com.bellenor.clover.homepage.HomePageFragment", null, null, null);
    }

    /**
     * Asks the presenter for this account's personal info, which comes back in showPersonalInfo.
     * It does nothing when no IUserInfoService is registered.
     */
    private void loadUserInfo() {
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null) {
            ((HomePageContract.HomePagePresenter) presenter).requestMatch(userInfoService.getUserInfo().getAccountId());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the rotation. Showing again goes through refreshUsers, which may instead
        // reload missing data.
        if (hidden) {
            refreshTimer.cancel();
        } else {
            refreshUsers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments are not restarted here; onHiddenChanged restarts them when they are
        // shown.
        if (isVisible()) {
            refreshUsers();
        }
        // The portrait and the login-award check run on every resume, and the presenter decides
        // whether a request is needed.
        loadPortrait();
        ((HomePageContract.HomePagePresenter) presenter).checkLoginAward();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the rotation while the fragment is off screen; onResume starts it again.
        refreshTimer.cancel();
    }

    private void initViews() {
        initTitleBar();

        portrait = (CircleImageView) rootView.findViewById(R.id.portrait);
        portrait.setOnClickListener(this);

        portraitBg = (ImageView) rootView.findViewById(R.id.portrait_bg);

        // The avatars are created in code with a size of 45 dp and are added to their containers
        // only when placeAvatar runs.
        FrameLayout layout1 = (FrameLayout) rootView.findViewById(R.id.user_layout1);
        FrameLayout layout2 = (FrameLayout) rootView.findViewById(R.id.user_layout2);
        FrameLayout layout3 = (FrameLayout) rootView.findViewById(R.id.user_layout3);
        CircleImageView img1 = new CircleImageView(getActivity());
        CircleImageView img2 = new CircleImageView(getActivity());
        CircleImageView img3 = new CircleImageView(getActivity());
        userSlots.add(new UserSlot(layout1, img1, 45));
        userSlots.add(new UserSlot(layout2, img2, 45));
        userSlots.add(new UserSlot(layout3, img3, 45));
    }

    private void initTitleBar() {
        RelativeLayout titleView = (RelativeLayout) rootView.findViewById(R.id.title);

        CustomTitleAgent titleAgent = new CustomTitleAgent(titleView, true, false);
        // Clicks on the title bar are routed to this fragment's onClick.
        titleAgent.setLeftBtn(R.drawable.icon_mine_blue);
        titleAgent.setOnClickListener(this);
    }

    /**
     * Uses default_portrait as the placeholder image and skips the load until personal info has
     * arrived.
     */
    private void loadPortrait() {
        if (personalInfo != null) {
            ImageHelper.loadImage(this, personalInfo.getHeadImageUrl(), portrait, R.drawable.default_portrait);
        }
    }

    /**
     * Returns early without an activity or personalInfo, because buildCondition and
     * showFilterDialog both read personalInfo. Each of the three choices acts and then dismisses
     * the dialog: the filter choice opens the filter dialog, the random choice opens a type "0"
     * match list, and the invite choice opens sharing.
     */
    public void showMatchDialog() {
        if (getActivity() == null || personalInfo == null) {
            return;
        }
        final BottomSelectDialog matchDialog = new BottomSelectDialog(getActivity());
        matchDialog.setCanceledOnTouchOutside(false);
        matchDialog.setCancelable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_match_selection, null);
        view.findViewById(R.id.filter_match).setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                // When Monitor.onViewClick returns true, the click ends here without acting. Every
                // path closes with Monitor.onViewClickEnd, and the other listeners follow the same
                // pattern.
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                showFilterDialog();
                Monitor.dismissDialog(matchDialog);
                Monitor.onViewClickEnd(null);
            }
        });
        view.findViewById(R.id.random_match).setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                // reset true ignores any saved filter: it uses the full 1..68 age range and the
                // sex opposite to the user's own.
                UserMatchCondition condition = buildCondition(true);
                openMatchList("0", JsonAgent.serialize(condition));
                Monitor.dismissDialog(matchDialog);
                Monitor.onViewClickEnd(null);
            }
        });
        view.findViewById(R.id.invite_friend).setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }

                openShare();
                Monitor.dismissDialog(matchDialog);
                Monitor.onViewClickEnd(null);
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                Monitor.dismissDialog(matchDialog);
                Monitor.onViewClickEnd(null);
            }
        });
        matchDialog.setContentView(view);
        Monitor.showDialog(matchDialog);
    }

    /**
     * Edits one condition in place as the user works the controls. Only the confirm button opens
     * the match list and stores the condition in CacheInfo; closing the dialog keeps nothing.
     */
    private void showFilterDialog() {
        if (getActivity() == null) {
            return;
        }
        // reset false keeps the sex and age choices saved by an earlier confirm.
        final UserMatchCondition condition = buildCondition(false);
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_match_filter, null);
        final CheckBox maleBox = (CheckBox) view.findViewById(R.id.male);
        final CheckBox femaleBox = (CheckBox) view.findViewById(R.id.female);
        // selectSex 1 checks the male box and 2 the female box. Any other value falls back to the
        // sex opposite to personalInfo's gender: gender 2 gives the male box and 1, any other
        // gender gives the female box and 2. personalInfo was checked by showMatchDialog before
        // this dialog opened.
        if (condition.getSelectSex() == 2 || condition.getSelectSex() == 1) {
            if (condition.getSelectSex() == 2) {
                maleBox.setChecked(false);
                femaleBox.setChecked(true);
            } else {
                maleBox.setChecked(true);
                femaleBox.setChecked(false);
            }

        } else {
            if (personalInfo.getGender() == 2) {
                maleBox.setChecked(true);
                condition.setSelectSex(1);
            } else {
                femaleBox.setChecked(true);
                condition.setSelectSex(2);
            }
        }
        // The two boxes act as a radio pair: a click clears the other box and re-checks its own,
        // so clicking the checked box cannot leave both unchecked.
        maleBox.setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }

                if (femaleBox.isChecked()) {
                    femaleBox.setChecked(false);
                }
                maleBox.setChecked(true);
                condition.setSelectSex(1);
                Monitor.onViewClickEnd(null);
            }
        });
        femaleBox.setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }

                if (maleBox.isChecked()) {
                    maleBox.setChecked(false);
                }
                femaleBox.setChecked(true);
                condition.setSelectSex(2);
                Monitor.onViewClickEnd(null);
            }
        });
        final TextView minAgeText = (TextView) view.findViewById(R.id.min_age);
        final TextView maxAgeText = (TextView) view.findViewById(R.id.max_age);
        MultiSlider rangeSlider = (MultiSlider) view.findViewById(R.id.age_slider);
        // The age range is 1..68 in whole steps, with the thumbs kept at least 5 steps apart; a
        // thumb at either end means no limit.
        rangeSlider.setStep(1);
        rangeSlider.setMin(1);
        rangeSlider.setMax(68);
        rangeSlider.setStepsThumbsApart(5);
        // A stored minimum of 0 or 1 is normalized to 1, shown as no_limit, and the thumb stays at
        // its default. Otherwise thumb 0 is re-added at the saved value; for example 18 puts the
        // thumb at 18 and shows "18".
        if (condition.getSelectAgeMin() == 0 || condition.getSelectAgeMin() == 1) {
            condition.setSelectAgeMin(1);
            minAgeText.setText(R.string.no_limit);
        } else {
            minAgeText.setText(String.valueOf(condition.getSelectAgeMin()));
            rangeSlider.removeThumb(0);
            rangeSlider.addThumbOnPos(0, condition.getSelectAgeMin());
        }
        // The maximum works the same way: 0 or 68 is normalized to 68 and shown as no_limit, and
        // any other value moves thumb 1 there.
        if (condition.getSelectAgeMax() == 0 || condition.getSelectAgeMax() == 68) {
            condition.setSelectAgeMax(68);
            maxAgeText.setText(R.string.no_limit);
        } else {
            maxAgeText.setText(String.valueOf(condition.getSelectAgeMax()));
            rangeSlider.removeThumb(1);
            rangeSlider.addThumbOnPos(1, condition.getSelectAgeMax());
        }
        rangeSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 drives the minimum and any other index the maximum. An end value shows
                // the no_limit text but is still stored as the number 1 or 68.
                if (thumbIndex == 0) {
                    if (value == 1) {
                        minAgeText.setText(R.string.no_limit);
                    } else {
                        minAgeText.setText(String.valueOf(value));
                    }
                    condition.setSelectAgeMin(value);
                } else {
                    if (value == 68) {
                        maxAgeText.setText(R.string.no_limit);
                    } else {
                        maxAgeText.setText(String.valueOf(value));
                    }
                    condition.setSelectAgeMax(value);
                }
            }
        });
        view.findViewById(R.id.match_confirm).setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }

                // Type "1" marks a filtered match. The condition is serialized first, then saved,
                // so the next buildCondition(false) starts from these choices.
                openMatchList("1", JsonAgent.serialize(condition));
                saveCondition(condition);
                Monitor.dismissDialog(dialog);
                Monitor.onViewClickEnd(null);
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                Monitor.dismissDialog(dialog);
                Monitor.onViewClickEnd(null);
            }
        });
        // The dialog is 260 dp wide, as tall as its content, and anchored to the bottom of the
        // window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(Tools.getPixelByDip(260), WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Monitor.showDialog(dialog);
    }

    private void saveCondition(UserMatchCondition condition) {
        CacheInfo.getInstance().setCondition(condition);
    }

    /**
     * Returns the condition held by CacheInfo, or a new UserMatchCondition when none is stored.
     */
    private UserMatchCondition loadCondition() {
        UserMatchCondition condition;
        if(CacheInfo.getInstance().getCondition() != null){
            condition = CacheInfo.getInstance().getCondition();
        }else {
            // 初始化筛选条件
            condition = new UserMatchCondition();

        }

        return condition;
    }

    /**
     * Passes the match type ("0" random, "1" filtered) and the JSON condition to MatchActivity,
     * with extra_from set to 0.
     */
    private void openMatchList(String type, String condition) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MatchActivity.class);
        intent.putExtra("extra_from", 0);
        intent.putExtra("match_type", type);
        intent.putExtra("match_condition", condition);
        startActivity(intent);
    }

    private void openShare() {
        if (getActivity() == null) {
            return;
        }
        Router.getInstance().openUri(getActivity(), "clover://share", null);
    }

    /**
     * createPresenter returns whatever this method builds.
     */
    @NonNull
    protected HomePageContract.HomePagePresenter newPresenter() {
        return new HomePagePresenterImpl();
    }

    @Override
    public void showToast(String tip) {
        CustomToast.show(tip);
    }

    /**
     * A null list, which the presenter sends on error, keeps the current users and index; a
     * non-null list replaces them and resets userIndex to 0. While hidden or detached the answer
     * is dropped. Only the first non-empty list fills a slot and starts the rotation; for example,
     * a prefetched list that arrives at userIndex 19 just makes the next cycle begin at its first
     * user.
     */
    @Override
    public void showUsers(ArrayList<GameUserInfo> users) {
        if (getActivity() == null || isHidden()) {
            return;
        }

        if (users != null) {
            this.users = users;
            this.userIndex = 0;
        }
        if (this.users == null || this.users.isEmpty()){
            return;
        }

        if (pendingInitialLoad) {
            // Keeps the slot index within 0..2.
            if (slotIndex >= 3) {
                slotIndex %= 3;
            }
            placeAvatar(slotIndex);
            // The first user appears without the enter animation, at the avatar's initial alpha
            // and scale.
            showUserInSlot(slotIndex, false);

            // refreshUsers may stop at loadUserInfo if personal info has not arrived yet.
            // pendingInitialLoad is still cleared, and showPersonalInfo restarts the rotation once
            // the info comes.
            refreshUsers();
            pendingInitialLoad = false;
        }

    }

    @Override
    public void showPersonalInfo(PersonalInfo personalInfo) {
        // Users that arrived first stopped in refreshUsers for want of this info; its first
        // arrival starts their rotation.
        boolean waitedFor = this.personalInfo == null && users != null && !users.isEmpty();
        cachePersonalInfo(personalInfo);
        // The field takes whatever CacheInfo returns after the store, so it follows the cache
        // rather than the argument.
        this.personalInfo = CacheInfo.getInstance().getPersonalInfo();
        loadPortrait();
        if (waitedFor && this.personalInfo != null && isVisible()) {
            refreshUsers();
        }
    }

    @Override
    public void showLoginAward(LoginAwardInfo info) {
        if(getActivity() == null){
            return;
        }
        Intent intent = new Intent(getActivity(), LoginAwardActivity.class);
        intent.putExtra("loginAward", info);
        getActivity().startActivity(intent);
    }
    private void cachePersonalInfo(PersonalInfo info) {
        CacheInfo.getInstance().setPersonalInfo(info);
    }

    private void openProfile(String accountId) {
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        Router.getInstance().openUri(getActivity(), "clover://individual", bundle);
    }

    /**
     * Fades the slot's avatar to alpha 0 and shrinks it to 0.6 over 1000 ms, then clears the
     * container so placeAvatar can add the avatar there again. The avatar keeps that faded state
     * until showUserInSlot's enter animation brings it back to full.
     */
    private void fadeOutSlot(final int slot) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(userSlots.get(slot).avatar, "alpha", 0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(userSlots.get(slot).avatar, "scaleX", 0.6f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(userSlots.get(slot).avatar, "scaleY", 0.6f);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                userSlots.get(slot).container.removeAllViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Places the slot's avatar at a random point that keeps it inside the container. For example,
     * a 300 px container with a 135 px avatar gives x in [0, 165). If the container is unmeasured
     * or too small, the bound falls back to avatarWidth. The avatar must have no parent at this
     * point, and the code relies on fadeOutSlot's end callback having removed it.
     */
    private void placeAvatar(int i) {
        Random random = new Random();
        int avatarWidth = Tools.getPixelByDip(userSlots.get(i).size);
        int maxX = userSlots.get(i).container.getWidth() - avatarWidth;
        int avatarX = random.nextInt(maxX <= 0 ? avatarWidth : maxX);
        int maxY = userSlots.get(i).container.getHeight() - avatarWidth;
        int avatarY = random.nextInt(maxY <= 0 ? avatarWidth : maxY);
        userSlots.get(i).avatar.setX(avatarX);
        userSlots.get(i).avatar.setY(avatarY);
        userSlots.get(i).container.addView(userSlots.get(i).avatar, new ViewGroup.LayoutParams(avatarWidth, avatarWidth));
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }

        switch (v.getId()) {
            case R.drawable.icon_mine_blue:
                Router.getInstance().openUri(getActivity(), "clover://mine", null);
                break;
            case R.id.portrait:
                if (personalInfo != null) {
                    openMatchList("0", JsonAgent.serialize(buildCondition(true)));
                }
                break;
            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    /**
     * Requires personalInfo to be non-null. It fills in the caller's account id, sex, age and the
     * cached longitude and latitude. With reset, gender 1 gives selectSex 2, any other gender
     * gives 1, and the ages span 1..68, meaning no limit at either end.
     */
    private UserMatchCondition buildCondition(boolean reset) {
        UserMatchCondition condition = loadCondition();
        condition.setAccountId(personalInfo.getAccountId());
        condition.setSex(personalInfo.getGender());
        condition.setAge(personalInfo.getAge());
        condition.setLongitude(CacheInfo.getInstance().getLongitude());
        condition.setLatitude(CacheInfo.getInstance().getLatitude());
        if (reset) {
            condition.setSelectAgeMin(1);
            condition.setSelectAgeMax(68);
            if (personalInfo.getGender() == 1) {
                condition.setSelectSex(2);
            } else {
                condition.setSelectSex(1);
            }

        }
        return condition;
    }

    private void cycleUsers() {
        // Without users, it requests a list and skips this cycle.
        if (users == null || users.isEmpty()) {
            ((HomePageContract.HomePagePresenter) presenter).loadRecommendUsers(20);
            return;
        }
        if (userIndex >= users.size()) {
            userIndex = 0;
        }
        // Prefetches when at most one user remains after the current index. For 20 users,
        // userIndex 18 gives 20-1-18 = 1, so a load is posted for 2 s later; userIndex 17 gives 2
        // and does not.
        if (users.size() - 1 - userIndex <= 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((HomePageContract.HomePagePresenter) presenter).loadRecommendUsers(20);
                }
            }, 2000);
        }

        pulsePortrait();
        // The next slot's avatar is positioned now and swapped in one second later, while the
        // portrait pulse runs.
        placeAvatar((slotIndex + 1) % 3);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads slotIndex when it runs, not when it was posted. It fades the
                // current slot, shows the next user in the following slot, and then makes that
                // slot current.
                fadeOutSlot(slotIndex);
                showUserInSlot((slotIndex + 1) % 3, true);
                slotIndex = (slotIndex + 1) % 3;
            }
        }, 1000);
    }

    /**
     * Requires users to be non-null and userIndex to be below its size. It takes one user and
     * advances userIndex. With enter, the avatar animates over 500 ms from the faded 0 alpha and
     * 0.6 scale back to full.
     */
    private void showUserInSlot(int slot, boolean enter) {
        if(getActivity() == null){
            return;
        }
        ImageHelper.loadImage(getActivity(), users.get(userIndex).getAvatarUrl(),
                userSlots.get(slot).avatar, R.drawable.default_portrait);
        // Each avatar gets a listener holding that user's account id, so a later click opens the
        // right profile after userIndex has moved on.
        userSlots.get(slot).avatar.setOnClickListener(new AvatarClickListener(users.get(userIndex).getAccountId()));
        if (enter) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(userSlots.get(slot).avatar, "alpha", 0f, 1.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(userSlots.get(slot).avatar, "scaleX", 0.6f, 1.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(userSlots.get(slot).avatar, "scaleY", 0.6f, 1.0f);
            animatorSet.setInterpolator(new FastOutSlowInInterpolator());
            animatorSet.setDuration(500);
            animatorSet.playTogether(animator1, animator2, animator3);
            animatorSet.start();
        }
        userIndex++;
    }

    private void pulsePortrait() {
        // Alpha runs 1 to 0 to 1 over 2 s, while the scale grows from 0.5 to 1 in the second half,
        // so the background returns as it expands.
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(portraitBg, "alpha", 1.0f, 0f, 1.0f);//头像背景alpha渐变
        upAnimator.setDuration(2000);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(portraitBg, "scaleX", 0.5f, 1.0f);
        scaleXAnimator.setStartDelay(1000);
        scaleXAnimator.setDuration(1000);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(portraitBg, "scaleY", 0.5f, 1.0f);
        scaleYAnimator.setStartDelay(1000);
        scaleYAnimator.setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(upAnimator, scaleXAnimator, scaleYAnimator);
        set.start();
    }

    /**
     * Checks personal info first, then users. Each missing piece triggers a load and returns
     * without starting the timer; only with both present does the rotation start.
     */
    private void refreshUsers() {
        if (personalInfo == null) {
            loadUserInfo();
            return;
        }
        if (users == null || users.isEmpty()) {
            ((HomePageContract.HomePagePresenter) presenter).loadRecommendUsers(20);
            return;
        }

        refreshTimer.start();
        pulsePortrait();
    }

    private class AvatarClickListener implements View.OnClickListener {

        String accountId;

        AvatarClickListener(String accountId) {
            this.accountId = accountId;
        }

        @Override
        @TransformedDCSDK
        public void onClick(View v) {
            if (Monitor.onViewClick(v)) {
                Monitor.onViewClickEnd(null);
                return;
            }

            openProfile(accountId);
            Monitor.onViewClickEnd(null);
        }

    }


    /**
     * tickCount counts the ticks of the current run. cancel leaves it as it was; only onFinish
     * sets it back to zero.
     */
    private class RefreshTimer extends CountDownTimer {
        int tickCount = 0;

        RefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tickCount == 2) {
                cycleUsers();
            }
            tickCount++;
        }

        @Override
        public void onFinish() {
            tickCount = 0;
            refreshUsers();
        }
    }

    /**
     * size is in dp and is converted to pixels by placeAvatar.
     */
    private class UserSlot {
        FrameLayout container;
        CircleImageView avatar;
        int size;

        UserSlot(FrameLayout container, CircleImageView avatar, int size) {
            this.container = container;
            this.avatar = avatar;
            this.size = size;
        }
    }


}
