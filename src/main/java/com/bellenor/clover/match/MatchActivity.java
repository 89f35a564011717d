/*
 * Runs the matching screen: it shows the user's own card, polls the presenter for an opponent and,
 * once one is found, animates both players together and routes to a social chat or a game web
 * page. The intent extra extra_from picks the mode (0 chat, 1 game), and the mode decides which
 * presenter calls are made at start, on every poll and on cancel. Answers come back through the
 * MatchContract.View callbacks, mostly onOpponentsLoaded, which stops polling and drives
 * onMatchFound, revealPlayers and navigateAfterMatch in that order. The main-thread handler, the
 * matched flag and the pending-navigation fields are the state those steps share.
 */
package com.bellenor.clover.match;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.bizlib.context.ActivityLifecycle;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchActivity extends BaseActivity implements View.OnClickListener, MatchContract.View {

    private LinearLayout topTextLayout;
    private TextView topText;
    private TextView countdownText;
    private FrameLayout mineInfo, otherInfo;
    private FrameLayout mineShadeBg, otherShadeBg;
    private TextView mineNickName, otherNickName;
    private CircleImageView minePortrait, otherPortrait;
    private TextView vsText;
    private View matchLine;
    private Button cancelButton;
    private CountDownTimer countdownTimer;
    private AnimatorSet animatorSet;
    /**
     * Starts as "0" but is replaced by the match_type extra in chat mode, where it becomes null if
     * that extra is absent; only reportMatch reads it.
     */
    private String matchType = "0";
    private String matchCondition;
    //主体来源 0:单纯聊天  1:游戏
    private int fromType;
    /**
     * Game id taken from the intent in game mode; the same id goes with the enter request, every
     * opponent poll and the cancel request.
     */
    private String gameId;
    private String gameUrl;
    private GameInfo gameInfo;
    private PersonalInfo personalInfo;

    /**
     * Main-looper handler for three delayed tasks: starting the searching animation after 2 s,
     * hiding the countdown 500 ms after it ends, and navigating 1 s after a match; cancelMatach
     * clears all of them at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Whether a match has been found
    private boolean matched;
    /**
     * Polling timer started at the end of onCreate; onOpponentsLoaded cancels it on a match and
     * cancelMatach cancels it on leave, otherwise its onFinish ends the screen.
     */
    private CountDownTimer matchTimer;

    // Navigation deferred while the app is in the background
    private boolean pendingNavigation;
    /**
     * Opponent and room stored by revealPlayers while the app is in the background; onResume uses
     * them and then clears them.
     */
    private String pendingAccountId, pendingRoomId;

    /**
     * Delegates to newPresenter, which is protected, so a subclass can supply another
     * MatchContract.Presenter; every presenter call in this class casts to that type.
     */
    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        setTransStatusBar();
        // Must run before refreshMineInfo, which writes into minePortrait and mineNickName, and
        // those views are only looked up here.
        bindViews();
        refreshMineInfo();
        //主体来源 0:单纯聊天  1:游戏
        fromType = getIntent().getIntExtra("extra_from", 0);
        // An extra_from other than 0 or 1 sends no start request and makes every later poll a
        // no-op, leaving only the 60 s timeout to close the screen.
        if (fromType == 0) {
            //单纯聊天
            matchType = getIntent().getStringExtra("match_type");
            matchCondition = getIntent().getStringExtra("match_condition");
            // Send match report
            ((MatchContract.Presenter)presenter).reportMatch(matchType, matchCondition);
        } else if (fromType == 1) {
            gameUrl = getIntent().getStringExtra("gameUrl");
            gameId = getIntent().getStringExtra("gameId");
            gameInfo = (GameInfo) getIntent().getSerializableExtra("gameInfo");

            // 游戏，发起获取匹配状态请求
            ((MatchContract.Presenter)presenter).enterMatch(gameId);
        }
        // Start timer
        // Poll for a match every 3s, give up after about 60s
        matchTimer = new CountDownTimer(60 * 1000 + 20, 3 * 1000) {
            // CountDownTimer calls this about every 3 s, so about 20 polls fit in the 60 s window;
            // ticks while the app is in the background are skipped, not postponed, and do not
            // extend the deadline.
            public void onTick(long millisUntilFinished) {
                //检测是否在前台，处理延时的匹配任务
                if(ActivityLifecycle.isAppOnForeground()){
                    queryMatch();
                }
            }

            // Reached only if nothing cancelled the timer first; shows the not-matched toast and
            // closes the screen without sending the presenter's cancel request.
            public void onFinish() {
                CustomToast.show(Tools.getString(R.string.not_matched_user));
                finish();
            }
        };
        matchTimer.start();
    }


    @NonNull protected MatchContract.Presenter newPresenter() { return new MatchPresenterImpl(); }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A navigation stored by revealPlayers while in the background runs here; the ids can be
        // cleared right after because navigateAfterMatch has already captured them in its delayed
        // runnable.
        if (pendingNavigation) {
            pendingNavigation = false;
            navigateAfterMatch(pendingAccountId, pendingRoomId);
            pendingAccountId = null;
            pendingRoomId = null;
        }
    }


    /**
     * Called on each timer tick; chat mode asks for matched users, game mode joins the game's
     * room, and both answers arrive in onOpponentsLoaded.
     */
    private void queryMatch() {
        if (fromType == 0) {
            // Query match list
            ((MatchContract.Presenter)presenter).startMatch();
        } else if (fromType == 1) {
            // Query match list
            ((MatchContract.Presenter)presenter).fetchOpponents(gameId);
        }
    }

    /**
     * Fills the user's own card from CacheInfo; on a cache miss it asks the presenter instead, and
     * onPersonalInfoLoaded stores the answer in the cache and calls back here to draw it.
     */
    private void refreshMineInfo() {
        // Use cached info, first try, if not load from network then save
        personalInfo = CacheInfo.getInstance().getPersonalInfo();
        if (personalInfo == null) {
            loadPersonalInfo();
        } else {
            ImageHelper.loadImage(this, personalInfo.getHeadImageUrl(), minePortrait, R.drawable.default_portrait);
            mineNickName.setText(personalInfo.getNickName());
            // Gender 2 gets the female badge and every other value gets the male one; setBounds is
            // required because setCompoundDrawables draws with the drawable's bounds, which start
            // empty.
            if (personalInfo.getGender() == 2) {
                Drawable femaleDrawable = Tools.getDrawable(R.drawable.female_round);
                if (femaleDrawable != null) {
                    femaleDrawable.setBounds(0, 0, femaleDrawable.getIntrinsicWidth(),
                            femaleDrawable.getIntrinsicHeight());
                    mineNickName.setCompoundDrawables(null, null, femaleDrawable,
                            null);
                }
            } else {
                Drawable maleDrawable = Tools.getDrawable(R.drawable.male_round);
                if (maleDrawable != null) {
                    maleDrawable.setBounds(0, 0, maleDrawable.getIntrinsicWidth(),
                            maleDrawable.getIntrinsicHeight());
                    mineNickName.setCompoundDrawables(null, null, maleDrawable,
                            null);
                }
            }
        }
    }

    /**
     * Does nothing when no IUserInfoService is registered, so the own card keeps its layout
     * defaults.
     */
    private void loadPersonalInfo(){
        IUserInfoService s = ModuleManager.getInstance().get(IUserInfoService.class);
        if(s != null){
            ((MatchContract.Presenter)presenter).fetchPersonalInfo(s.getUserInfo().getAccountId());
        }
    }

    /**
     * Looks up the views, prepares the 10 s countdown, and hides the opponent portrait, both info
     * blocks, the vs text and the match line, so no match state shows until the 2 s check or a
     * match.
     */
    private void bindViews() {
        topTextLayout = (LinearLayout) findViewById(R.id.top_text_layout);
        topText = (TextView) findViewById(R.id.top_text);
        countdownText = (TextView) findViewById(R.id.timer_countdown);

        // 10s countdown shown while matching
        countdownTimer = new CountDownTimer(10 * 1000 + 20, 1000) {

            // millisUntilFinished / 1000 is integer division: the first tick, at start, sees about
            // 10020 ms and shows 10, and one second later about 9020 ms shows 9.
            public void onTick(long millisUntilFinished) {
                countdownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            // Shows 0, then 500 ms later swaps the countdown block for the prior_matching text;
            // cancelMatach also removes this delayed runnable.
            public void onFinish() {
                countdownText.setText("0");

                // Remove countdown and change text after a little delay
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        findViewById(R.id.count_down_layout).setVisibility(View.GONE);
                        topText.setVisibility(View.VISIBLE);
                        topText.setText(R.string.prior_matching);
                    }
                }, 500);
            }

        };
        // The top text block stays invisible until startMatchAnimation shows it.
        topTextLayout.setVisibility(View.INVISIBLE);

        // Start the matching animation if no match was found within 2s
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                // matched is only set by onMatchFound, so a match within the first 2 s skips the
                // countdown and the searching animation.
                if (!matched) startMatchAnimation();
            }
        }, 2000);

        mineInfo = (FrameLayout) findViewById(R.id.mine_info);
        otherInfo = (FrameLayout) findViewById(R.id.other_info);
        mineShadeBg = (FrameLayout) findViewById(R.id.mine_shade_bg);
        otherShadeBg = (FrameLayout) findViewById(R.id.other_shade_bg);
        mineNickName = (TextView) findViewById(R.id.mine_nick_name);
        otherNickName = (TextView) findViewById(R.id.other_nick_name);
        minePortrait = (CircleImageView) findViewById(R.id.mine_portrait);
        otherPortrait = (CircleImageView) findViewById(R.id.other_portrait);
        otherPortrait.setVisibility(View.INVISIBLE);
        vsText = (TextView) findViewById(R.id.vs_text);
        matchLine = findViewById(R.id.match_line);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        matchLine.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        mineInfo.setVisibility(View.INVISIBLE);
        otherInfo.setVisibility(View.INVISIBLE);
        vsText.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the 10 s countdown and a pulse: the match line fades from 0 to 1 and the opponent
     * shade from 0.5 to 1, each reversing without end until onMatchFound ends the set or
     * cancelMatach cancels it.
     */
    private void startMatchAnimation() {
        topTextLayout.setVisibility(View.VISIBLE);
        countdownTimer.start();

        mineShadeBg.setVisibility(View.VISIBLE);
        otherShadeBg.setVisibility(View.VISIBLE);
        minePortrait.setVisibility(View.VISIBLE);
        otherPortrait.setVisibility(View.INVISIBLE);
        matchLine.setVisibility(View.VISIBLE);

        animatorSet = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(matchLine, "alpha", 0, 1);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(otherShadeBg, "alpha", 0.5f, 1.0f);
        alpha2.setRepeatCount(ValueAnimator.INFINITE);
        alpha2.setRepeatMode(ValueAnimator.REVERSE);

        // A duration set on the AnimatorSet overrides the duration of each child, so every pulse
        // pass takes 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());

        animatorSet.playTogether(alpha, alpha2);
        animatorSet.start();
    }

    /**
     * Sets matched first so that the delayed 2 s check, if still pending, does not start the
     * searching animation; ending animatorSet stops the endless pulse before the reveal.
     */
    private void onMatchFound(final String opponentId, final String roomId) {
        matched = true;
        cancelButton.setVisibility(View.INVISIBLE);

        if (animatorSet != null) animatorSet.end();

        topText.setVisibility(View.INVISIBLE);
        mineShadeBg.setVisibility(View.INVISIBLE);
        otherShadeBg.setVisibility(View.INVISIBLE);
        otherPortrait.setVisibility(View.VISIBLE);
        // Fade out the match line before revealing both players
        matchLine.setVisibility(View.VISIBLE);

        // With a single value the animator runs from the line's current alpha to 0 over 500 ms;
        // the players are revealed only when it ends.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(matchLine, "alpha", 0).setDuration(500);
        fadeAnim.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animator) {}

            @Override public void onAnimationEnd(Animator animator) {
                revealPlayers(opponentId, roomId);
                matchLine.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationCancel(Animator animator) {}

            @Override public void onAnimationRepeat(Animator animator) {}

        });

        fadeAnim.start();
    }

    /**
     * Shows both info blocks from alpha 0 and slides the portraits toward each other, the own one
     * 100 dp to the right and the opponent's 100 dp to the left, all in 300 ms.
     */
    private void revealPlayers(final String opponentId, final String roomId) {
        vsText.setVisibility(View.VISIBLE);
        mineInfo.setVisibility(View.VISIBLE);
        otherInfo.setVisibility(View.VISIBLE);

        mineInfo.setAlpha(0f);
        otherInfo.setAlpha(0f);

        AnimatorSet set = new AnimatorSet();

        int offset = Tools.getPixelByDip(100);

        ObjectAnimator portraitLAnim = ObjectAnimator.ofFloat(minePortrait, "translationX", offset);
        ObjectAnimator portraitRAnim = ObjectAnimator.ofFloat(otherPortrait, "translationX", -offset);
        ObjectAnimator infoLAnim = ObjectAnimator.ofFloat(mineInfo, "alpha", 1);
        ObjectAnimator infoRAnim = ObjectAnimator.ofFloat(otherInfo, "alpha", 1);
        set.playTogether(portraitLAnim, portraitRAnim, infoLAnim, infoRAnim);
        set.setDuration(300);
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animator) {}

            @Override public void onAnimationEnd(Animator animator) {
                // If the app went to the background during the animations, the target is stored
                // for onResume instead of opening a screen now.
                if (ActivityLifecycle.isAppOnForeground()) {
                    navigateAfterMatch(opponentId, roomId);
                } else {
                    // App is in the background, navigate once resumed
                    pendingNavigation = true;
                    pendingAccountId = opponentId;
                    pendingRoomId = roomId;
                }
            }

            @Override public void onAnimationCancel(Animator animator) {}

            @Override public void onAnimationRepeat(Animator animator) {}

        });
        set.start();
    }

    /**
     * Waits 1 s, during which the revealed pair stays on screen, then opens the chat or the game
     * by fromType and finishes this activity whatever fromType is.
     */
    private void navigateAfterMatch(final String opponentId, final String roomId) {
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                //主体来源 0:单纯聊天  1:游戏
                if(fromType == 0){
                    //单纯聊天
                    openSocialChat(opponentId);
                }else if(fromType == 1){
                    //游戏，附加参数将取得的匹配用户id放在url里，传给game web
                    openGameWebView(opponentId, roomId);
                }
                finish();
            }
        }, 1000); // Delay for a second
    }

    /**
     * Chat mode uses no room id; the opponent id goes under accountId together with the
     * social_from_match flag.
     */
    private void openSocialChat(String accountId) {
        Bundle args = new Bundle();
        args.putString("accountId", accountId);
        args.putBoolean("social_from_match", true);
        Router.getInstance().openUri(this, "clover://social_chat", args);
    }

    /**
     * Opponent, room and game type are merged into gameUrl as parameters by
     * UrlUtils.mergeUrlParams; when gameInfo is null no url extra is put at all and the web view
     * receives only isGame.
     */
    private void openGameWebView(String opponentId, String roomId) {
        Bundle args = new Bundle();
        HashMap<String, String> params = new HashMap<>();
        params.put("opponentId", opponentId);
        params.put("roomId", roomId);
        args.putBoolean("isGame", true);
        if(gameInfo != null){
            params.put("gameType", String.valueOf(gameInfo.getType()));
            args.putString("url",UrlUtils.mergeUrlParams(gameUrl,params));
            args.putSerializable("gameInfo", gameInfo);
            CacheInfo.getInstance().setCurrentGame(gameInfo);
        }
        Router.getInstance().openUri(this, "clover://webview", args);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String text) {
        CustomToast.show(text);
    }

    /**
     * Handles the answers of both polling modes; it returns with no effect on an empty list, a
     * missing own account id or a list without another user, so polling goes on. Example: users
     * [me, B, C] give B as the opponent, and [me] alone gives nothing.
     */
    @Override
    public void onOpponentsLoaded(ArrayList<GameUserInfo> gameUserInfos, String roomId) {
        // 获取自己的accountId
        if(gameUserInfos== null || gameUserInfos.size()==0){
            return;
        }
        String account_id = null;
        // The cached personal info is used first; the login service is the fallback when it has
        // not loaded yet.
        if(personalInfo!= null && Tools.notEmpty(personalInfo.getAccountId())){
            account_id = personalInfo.getAccountId();
        }else{
            IUserInfoService s = ModuleManager.getInstance().get(IUserInfoService.class);
            if(s != null){
                account_id =  s.getUserInfo().getAccountId();
            }
        }
        if(Tools.isEmpty(account_id)){
            return;
        }
        // 在获取到的gameUserInfos中将除自己之外的另一个用户取出来
        GameUserInfo otherUser = null;
        for(GameUserInfo gameUserInfo : gameUserInfos){
            if(account_id.equals(gameUserInfo.getAccountId())){
                continue;
            }
            otherUser = gameUserInfo;
            break;
        }
        if(otherUser == null){
            return;
        }
        // Set up a match
        matchTimer.cancel();
        // On a match the countdown block and prompt text go away at once, whatever point the
        // countdown reached.
        findViewById(R.id.count_down_layout).setVisibility(View.GONE);
        topText.setVisibility(View.INVISIBLE);
        //加载另一个用户的头像和姓名
        CacheInfo.getInstance().setOtherPortraitUrl(otherUser.getAvatarUrl());
        ImageHelper.loadImage(this, otherUser.getAvatarUrl(), otherPortrait, R.drawable.default_portrait);
        otherNickName.setText(otherUser.getNickname());
        // The sex string is parsed as an int; 2 picks the female badge, and null or any other
        // number picks the male one.
        if (otherUser.getSex() != null && Integer.parseInt(otherUser.getSex()) == 2) {
            Drawable femaleDrawable = Tools.getDrawable(R.drawable.female_round);
            if (femaleDrawable != null) {
                femaleDrawable.setBounds(0, 0, femaleDrawable.getIntrinsicWidth(),
                        femaleDrawable.getIntrinsicHeight());
                otherNickName.setCompoundDrawables(null, null, femaleDrawable,
                        null);
            }
        } else {
            Drawable maleDrawable = Tools.getDrawable(R.drawable.male_round);
            if (maleDrawable != null) {
                maleDrawable.setBounds(0, 0, maleDrawable.getIntrinsicWidth(),
                        maleDrawable.getIntrinsicHeight());
                otherNickName.setCompoundDrawables(null, null, maleDrawable,
                        null);
            }
        }
        // roomId is null in chat mode because startMatch passes none.
        onMatchFound(otherUser.getAccountId(), roomId);
    }

    @Override
    public void onPersonalInfoLoaded(PersonalInfo info) {
        // The field is then read back from the cache, and refreshMineInfo reads the cache again to
        // redraw the own card.
        CacheInfo.getInstance().setPersonalInfo(info);
        personalInfo = CacheInfo.getInstance().getPersonalInfo();
        refreshMineInfo();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same cancel path as the button instead of the default finish, so game mode
        // also sends its cancel request.
        cancelMatach();
    }

    /**
     * Game mode sends the presenter's cancelMatch request; both modes then stop polling, drop
     * every pending handler task, including a navigation already counting its 1 s, and cancel the
     * pulse before finishing.
     */
    private void cancelMatach(){
        //主体来源 0:单纯聊天  1:游戏
        if(fromType == 1){
            // 游戏，匹配取消时发起取消匹配请求
            ((MatchContract.Presenter)presenter).cancelMatch(gameId);
        }
        matchTimer.cancel();
        // A cancel within the first 2 s also drops the pending start of the searching animation.
        handler.removeCallbacksAndMessages(null);
        if (animatorSet != null) animatorSet.cancel();
        finish();
    }

    @TransformedDCSDK
    @Override
    public void onClick(View view) {
        // When Monitor.onViewClick returns true the click is not dispatched to the switch;
        // onViewClickEnd(null) is called on both paths.
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
        } else {
            switch (view.getId()) {
                case R.id.cancel_button:
                    cancelMatach();
                    break;

                default:
                    break;

            }
            Monitor.onViewClickEnd(null);
        }
    }

}
