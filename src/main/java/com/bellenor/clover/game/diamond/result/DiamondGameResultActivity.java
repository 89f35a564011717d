/*
 * Shows the outcome of a diamond game and offers two ways to play again. "Game again" with the
 * peer is coordinated by a GameAgainState that is replaced as GameAgainInfo messages arrive.
 * "Rematch" opens MatchActivity. Game data comes from CacheInfo's current game plus intent extras,
 * and the gold balance is refreshed on every resume. Both buttons send startGame to the presenter,
 * and the view methods onSignUpPassed, enableBeginButton, showCost and showGoldAndDiamond carry
 * the flow on from there. The game-again observer is registered in onCreate and removed in
 * onDestroy, after the state is told to leave.
 */
package com.bellenor.clover.game.diamond.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.bizlib.widget.WalletDetailTitle;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.game.again.GameAgainCallback;
import com.bellenor.clover.game.again.GameAgainInviteState;
import com.bellenor.clover.game.again.GameAgainState;
import com.bellenor.clover.game.diamond.league.DiamondLeagueContract;
import com.bellenor.clover.game.diamond.league.DiamondLeaguePresenterImpl;
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.pay.CashDetail;
import com.bellenor.clover.service.pay.IPayService;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.SocialObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class DiamondGameResultActivity extends BaseActivity implements DiamondLeagueContract.DiamondLeagueView, View.OnClickListener {

    /**
     * Entry cost, first taken from the cached current game and replaced by showCost. It is passed
     * to startGame and compared with gold in onSignUpPassed.
     */
    private long cost;
    /**
     * Last known gold balance. It stays 0 until a cash detail or showGoldAndDiamond arrives, so
     * before that a cost of 10 gives 10 > 0 and the recharge dialog is shown.
     */
    private long gold;
    private TextView costTv2;
    private TextView costTv1;
    
    private LinearLayout gameAgainLl;
    private TextView gameAgainTv;
    private TextView gameAgainTip;

    private WalletDetailTitle walletTitle;
    private LinearLayout dialogRoot;
    private Context context;

    /**
     * Set in initViews, which runs before readArguments, so showWinner displays the real gains
     * rather than 0.
     */
    private int gains;

    private GameInfo currentGame;

    /**
     * Records which button started the sign-up: true for rematch_ll, false for game_again_ll.
     */
    private boolean rematch = false;

    /**
     * Built in readArguments only when the intent has extras, and afterwards replaced by the
     * states returned from onMessage and join.
     */
    private GameAgainState gameAgainState;
    /**
     * Set from the isLeave extra or by stopGameAgain. onResume reads it to show the peer-left
     * look.
     */
    private boolean peerLeft = false;
    private String userId;

    /**
     * Each incoming message replaces the current state with the one onMessage returns and then
     * runs it. Messages are dropped while no state exists or when info is null.
     */
    private SocialObserver<GameAgainInfo> socialObserver = new SocialObserver<GameAgainInfo>() {
        @Override
        public void onUpdate(@Nullable GameAgainInfo info) {
            if(gameAgainState != null && info != null) {
                gameAgainState = gameAgainState.onMessage(info);
                gameAgainState.proceed();
            }
        }
    };

    /**
     * Used when leaving for recharge or withdraw. The state is told to leave, and the flag makes
     * onResume grey out the game-again button on return.
     */
    private void stopGameAgain() {
        if(gameAgainState != null) {
            gameAgainState.leave();
        }
        peerLeft = true;
    }

    /**
     * Each callback reshapes the game-again button for the state it names. The lobby state reuses
     * the peer-left look.
     */
    GameAgainCallback gameAgainCallback = new GameAgainCallback() {
        @Override
        public void showInviteState() {
            gameAgainTv.setText(R.string.game_again);
        }

        @Override
        public void showJoinState() {
            // While waiting for the peer, the button is disabled, redrawn in the disabled style
            // and loses its cost label.
            gameAgainLl.setEnabled(false);
            gameAgainLl.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_disable_red));
            costTv2.setVisibility(View.GONE);
            gameAgainTv.setText(R.string.wait_game_challenge);
            gameAgainTv.setGravity(Gravity.CENTER);

        }

        @Override
        public void showMatchState() {
            gameAgainTv.setText(R.string.accept_game_challenge);
            gameAgainTip.setVisibility(View.VISIBLE);
        }

        @Override
        public void showResultState() {
            gameAgainLl.setEnabled(false);
        }

        @Override
        public void showLobbyState() {
            showPeerLeft();
        }
    };

    @NonNull
    protected DiamondLeagueContract.DiamondLeaguePresenter newPresenter() {
        return new DiamondLeaguePresenterImpl();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come before readArguments, because showWinner reads gains and both rely
        // on views and CacheInfo. Observing starts last, so gameAgainState already exists when
        // messages begin to arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_game_result);
        context = this;
        initViews();
        setTransStatusBar();
        readArguments(getIntent().getExtras());
        setObservingGameAgain(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the balance is current again after returning from
        // recharge.
        IPayService payService = ModuleManager.getInstance().get(IPayService.class);
        if (payService != null) {
            payService.requestCashDetail(new IPayService.CashDetailListener() {
                @Override
                public void onResponse(CashDetail cashDetail) {
                    if (cashDetail != null) {
                        gold = cashDetail.getGold();
                        showGoldAndDiamond(cashDetail.getGold(), cashDetail.getDiamond());
                    }
                }
            });
        }
        // Covers both a peer that had already left at launch and a return from recharge or
        // withdraw, where stopGameAgain set the flag.
        if(peerLeft) {
            showPeerLeft();
        }
    }

    private void setObservingGameAgain(boolean isObserving) {
        IIMObserver imObserver = ModuleManager.getInstance().get(IIMObserver.class);
        if(imObserver != null) {
            imObserver.observeGameAgain(socialObserver, isObserving);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The state leaves first, then the observer is removed, so no later message rebuilds a
        // state for this screen.
        if(gameAgainState != null) {
            gameAgainState.leave();
        }
        setObservingGameAgain(false);
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("gameResult")) {
                // 1 marks this player as winner and 2 the other player. Any other value leaves the
                // layout untouched.
                showWinner(arguments.getInt("gameResult"));
            }
            if(arguments.containsKey("userId")) {
                userId = arguments.getString("userId");
            }
            currentGame = CacheInfo.getInstance().getCurrentGame();
            // The state is keyed by the cached game's id and type plus the userId extra, which is
            // null when that extra is absent.
            gameAgainState = new GameAgainInviteState(this, gameAgainCallback, currentGame.getGameId(), userId, currentGame.getType());
            if(arguments.containsKey("isLeave")) {
                peerLeft = arguments.getBoolean("isLeave");
            }
        }
    }

    private void showWinner(int winner) {
        // For example, winner 1 with gains 20 shows the winner badge and "20" on this player's
        // side and hides the other player's diamond row.
        if (winner == 1) {
            findViewById(R.id.mine_winner_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.other_winner_iv).setVisibility(View.INVISIBLE);
            findViewById(R.id.mine_win_diamond_ll).setVisibility(View.VISIBLE);
            TextView mineWinTv = (TextView) findViewById(R.id.mine_win_diamond_tv);
            mineWinTv.setText(String.valueOf(gains));
            findViewById(R.id.other_win_diamond_ll).setVisibility(View.GONE);
        } else if (winner == 2) {
            findViewById(R.id.mine_winner_iv).setVisibility(View.INVISIBLE);
            findViewById(R.id.other_winner_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.mine_win_diamond_ll).setVisibility(View.GONE);
            TextView otherWinTv = (TextView) findViewById(R.id.other_win_diamond_tv);
            otherWinTv.setText(String.valueOf(gains));
            findViewById(R.id.other_win_diamond_ll).setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        final View rootView = findViewById(R.id.root);
        // Pushes content below the status bar, which setTransStatusBar in onCreate makes
        // transparent.
        rootView.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        initWalletTitle();
        GameInfo gameInfo = CacheInfo.getInstance().getCurrentGame();
        ((TextView) findViewById(R.id.game_name)).setText(gameInfo.getGameName());
        cost = gameInfo.getCost();
        gains = gameInfo.getGains();
        ((TextView) findViewById(R.id.cost_tv1)).setText(String.valueOf(cost));
        costTv2 = (TextView) findViewById(R.id.cost_tv2);
        costTv1 = (TextView) findViewById(R.id.cost_tv1);
        costTv2.setText(String.valueOf(cost));
        gameAgainTip = (TextView) findViewById(R.id.game_again_tip);
        gameAgainTv = (TextView) findViewById(R.id.game_again_tv);
        ImageView minePortrait = (ImageView) findViewById(R.id.mine_portrait);
        ImageView otherPortrait = (ImageView) findViewById(R.id.other_portrait);
        if (CacheInfo.getInstance().getPersonalInfo() != null) {
            ImageHelper.loadImage(this, CacheInfo.getInstance().getPersonalInfo().getHeadImageUrl(), minePortrait, R.drawable.default_portrait);
        }
        ImageHelper.loadImage(this, CacheInfo.getInstance().getOtherPortraitUrl(), otherPortrait, R.drawable.default_portrait);
        gameAgainLl = (LinearLayout) findViewById(R.id.game_again_ll);
        findViewById(R.id.rematch_ll).setOnClickListener(this);
        gameAgainLl.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        dialogRoot = (LinearLayout) findViewById(R.id.dialog_root);
        dialogRoot.findViewById(R.id.cancel).setOnClickListener(this);
        dialogRoot.findViewById(R.id.go_recharge).setOnClickListener(this);
    }

    private void initWalletTitle() {
        walletTitle = (WalletDetailTitle) findViewById(R.id.wallet_title);
        walletTitle.setGoldListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                // When Monitor.onViewClick returns true, the click is closed with onViewClickEnd
                // and nothing else happens. The other handlers follow the same pattern.
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                Router.getInstance().openUri(context, "clover://recharge", null);
                // Opening recharge (or withdraw below) counts as leaving, so the game-again state
                // leaves and the button shows the peer-left look on return.
                stopGameAgain();
                Monitor.onViewClickEnd(null);
            }
        });
        walletTitle.setDiamondListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(View v) {
                if (Monitor.onViewClick(v)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                Router.getInstance().openUri(context, "clover://withdraw", null);
                stopGameAgain();
                Monitor.onViewClickEnd(null);
            }
        });
    }

    @TransformedDCSDK
    @Override
    public void onClick(View view) {
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (view.getId()) {
            case R.id.cancel:
                findViewById(R.id.dialog_root).setVisibility(View.GONE);
                break;
            case R.id.go_recharge:
                Router.getInstance().openUri(this, "clover://recharge", null);
                dialogRoot.setVisibility(View.GONE);
                // Going to recharge from the insufficient-gold dialog also abandons game again.
                stopGameAgain();
                break;
            // Both buttons ask the presenter for the same start; rematch records which one was
            // pressed so onSignUpPassed and enableBeginButton act on the right button. The
            // pressed button is disabled until enableBeginButton.
            case R.id.game_again_ll:
                // Both buttons ask the presenter for the same start. rematch records which one was
                // pressed so that onSignUpPassed and enableBeginButton act on the right button.
                rematch = false;
                findViewById(R.id.game_again_ll).setEnabled(false);
                ((DiamondLeagueContract.DiamondLeaguePresenter) presenter).startGame(currentGame.getGameId(), cost, true);
                break;
            case R.id.rematch_ll:
                rematch = true;
                findViewById(R.id.rematch_ll).setEnabled(false);
                ((DiamondLeagueContract.DiamondLeaguePresenter) presenter).startGame(currentGame.getGameId(), cost, true);
                break;
            case R.id.back_tv:
                finish();
                break;
        }
            Monitor.onViewClickEnd(null);
    }

    /**
     * Assumes gameAgainState was built in readArguments. join returns the next state, and proceed
     * runs it, which is expected to end in a callback such as showJoinState.
     */
    private void restartGameAgain() {
        gameAgainState = gameAgainState.join();
        gameAgainState.proceed();
    }

    /**
     * Greys out and disables the game-again button and hides its cost and tip.
     */
    private void showPeerLeft() {
        gameAgainLl.setEnabled(false);
        gameAgainLl.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_grey));
        gameAgainTv.setText(R.string.peer_leave);
        gameAgainTv.setGravity(Gravity.CENTER);
        costTv2.setVisibility(View.GONE);
        gameAgainTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showGameList(ArrayList<GameInfo> gameInfoArrayList) {
        // no-op
    }

    @Override
    public void showCost(long cost, long gains) {
        this.cost = cost;
        costTv1.setText(String.valueOf(cost));
        costTv2.setText(String.valueOf(cost));
    }

    @Override
    public void onSignUpPassed() {
        // Sign-up passing is not enough: the cost must not exceed gold. For example, cost 50 with
        // gold 40 shows the recharge dialog, while cost 50 with gold 50 proceeds. A rematch opens
        // matching and closes this screen, and game again joins the peer instead.
        if (cost > gold) {
            dialogRoot.setVisibility(View.VISIBLE);
        } else {
            if (rematch) {
                startMatch();
                finish();
            } else {
                restartGameAgain();
            }
        }
    }

    /**
     * Builds the launch for MatchActivity from the cached current game, marking the source with
     * extra_from 1.
     */
    private void startMatch() {
        Intent intent = new Intent(this, MatchActivity.class);
        intent.putExtra("extra_from", 1);
        GameInfo gameInfo = CacheInfo.getInstance().getCurrentGame();
        // URL parameters are added only when a game URL exists. playType 0, isAddScore 1, and,
        // when known, accountId and gameId are merged into the game URL.
        if (gameInfo != null && Tools.notEmpty(gameInfo.getGameUrl())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("playType", String.valueOf(0));
            map.put("isAddScore", "1");
            IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
            if (userInfoService != null && userInfoService.getUserInfo() != null) {
                map.put("accountId", userInfoService.getUserInfo().getAccountId());
            }
            if (Tools.notEmpty(gameInfo.getGameId())) {
                map.put("gameId", gameInfo.getGameId());
                intent.putExtra("gameId", gameInfo.getGameId());
            }
            intent.putExtra("gameUrl", UrlUtils.mergeUrlParams(gameInfo.getGameUrl(), map));
        }
        // gameInfo is always attached, even when the URL branch above was skipped.
        intent.putExtra("gameInfo", gameInfo);
        startActivity(intent);
    }

    @Override
    public void showGoldAndDiamond(long gold, long diamond) {
        // Keeps gold in step with the value shown, for the check in onSignUpPassed.
        this.gold = gold;
        if (walletTitle != null) {
            walletTitle.setGoldAndDiamond(gold, diamond);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(@NonNull String message) {
        CustomToast.show(message);
    }

    /**
     * Re-enables only the button recorded by rematch, which onClick disabled.
     */
    @Override
    public void enableBeginButton() {
        if (rematch) {
            findViewById(R.id.rematch_ll).setEnabled(true);
        } else {
            findViewById(R.id.game_again_ll).setEnabled(true);
        }
    }
}
