/*
 * Screen where the player picks a diamond-league game and signs up for it. On each resume it asks
 * the presenter for the game list and the pay service for the gold and diamond balance.
 * showGameList restores the game this account last chose, and the adapter's selection callback
 * saves new choices and updates the displayed cost. Tapping begin disables the button and asks the
 * presenter to sign up; onSignUpPassed then compares cost with gold and either opens MatchActivity
 * with the game URL or shows the recharge dialog. The cost and gold fields are shared between
 * these paths.
 */
package com.bellenor.clover.game.diamond.league;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.PreferenceAgent;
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
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.pay.CashDetail;
import com.bellenor.clover.service.pay.IPayService;

import java.util.ArrayList;
import java.util.HashMap;

public class DiamondLeagueActivity extends BaseActivity implements View.OnClickListener, DiamondLeagueContract.DiamondLeagueView {

    private LinearLayout dialogRoot;
    private TextView coinText;
    private TextView coin2Text;
    private TextView diamondText;
    private RecyclerView gameRecyclerView;
    private DiamondGameListAdapter gameAdapter;
    private WalletDetailTitle walletTitle;
    private ArrayList<GameInfo> gameList;
    private GameInfo selectedGame;
    /**
     * Entry cost of the selected game. It starts at Integer.MAX_VALUE so that, before any cost is
     * shown, every sign-up check falls to the recharge dialog rather than a match.
     */
    private long cost = Integer.MAX_VALUE;
    /**
     * Last known gold balance, written by both the cash-detail callback and the presenter's
     * sign-up result.
     */
    private long gold = 0;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_league);
        initViews();
        setTransStatusBar();
    }

    @Override
    protected void onResume() {
        // The list and the balance are reloaded on every resume, so coming back from another
        // screen fetches both again.
        super.onResume();
        ((DiamondLeagueContract.DiamondLeaguePresenter) (presenter)).loadGames();
        final IPayService service = ModuleManager.getInstance().get(IPayService.class);
        if (service != null) {
            service.requestCashDetail(new IPayService.CashDetailListener() {
                @Override
                public void onResponse(CashDetail cashDetail) {
                    if (cashDetail != null) {
                        gold = cashDetail.getGold();
                        showGoldAndDiamond(cashDetail.getGold(), cashDetail.getDiamond());
                    }
                }
            });
        }
    }

    private void initViews() {
        // Top padding equal to the status bar height keeps the content below the bar made
        // transparent in onCreate.
        findViewById(R.id.root).setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        coinText = (TextView) findViewById(R.id.tv_cost_coin);
        coin2Text = (TextView) findViewById(R.id.tv_cost_coin2);
        diamondText = (TextView) findViewById(R.id.tv_win_diamond);
        initWalletTitle();
        findViewById(R.id.begin_match_ll).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        gameRecyclerView = (RecyclerView) findViewById(R.id.diamond_game_list);
        // The adapter is built only once and is reused if initViews runs again.
        if (gameAdapter == null) {
            gameAdapter = new DiamondGameListAdapter(this, null);
            gameAdapter.setItemSelectListener(new GameSelectListener());
        }
        gameRecyclerView.setAdapter(gameAdapter);
        dialogRoot = (LinearLayout) findViewById(R.id.dialog_root);
        dialogRoot.findViewById(R.id.cancel).setOnClickListener(this);
        dialogRoot.findViewById(R.id.go_recharge).setOnClickListener(this);
    }

    private void initWalletTitle() {
        walletTitle = (WalletDetailTitle) findViewById(R.id.wallet_title);
        walletTitle.setLeftBtnListener(new View.OnClickListener() {
            @Override
            @TransformedDCSDK
            public void onClick(View view) {
                if (Monitor.onViewClick(view)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                finish();
                Monitor.onViewClickEnd(null);
            }
        });

        walletTitle.setGoldListener(new View.OnClickListener() {
            @Override
            @TransformedDCSDK
            public void onClick(View view) {
                if (Monitor.onViewClick(view)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                Router.getInstance().openUri(getContext(), "clover://recharge", null);
                Monitor.onViewClickEnd(null);
            }
        });

        walletTitle.setDiamondListener(new View.OnClickListener() {
            @Override
            @TransformedDCSDK
            public void onClick(View view) {
                if (Monitor.onViewClick(view)) {
                    Monitor.onViewClickEnd(null);
                    return;
                }
                Router.getInstance().openUri(getContext(), "clover://withdraw", null);
                Monitor.onViewClickEnd(null);
            }
        });
    }

    @NonNull
    protected DiamondLeagueContract.DiamondLeaguePresenter newPresenter() {
        return new DiamondLeaguePresenterImpl();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showGameList(ArrayList<GameInfo> list) {
        gameList = list;
        // An empty list leaves the adapter and the selection untouched, though the field still
        // holds the empty list.
        if (gameList.size() > 0) {
            // The last game must be marked selected before setGameList, so the first bind paints
            // it and sets the adapter's selectedPosition.
            int pos = restoreLastGame();
            gameAdapter.setGameList(gameList);
            // Positions 0 to 3 are left where they are; position 6, for example, is scrolled so
            // item 6 sits at the top with no offset. The cast requires the list's layout manager
            // to be a GridLayoutManager.
            if (pos > 3) {
                ((GridLayoutManager) gameRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    @Override
    public void showCost(long cost, long gains) {
        // This cost is what onSignUpPassed compares with gold and what the begin button sends to
        // the presenter.
        this.cost = cost;
        coinText.setText(String.valueOf(cost));
        coin2Text.setText(String.valueOf(cost));
        diamondText.setText(String.valueOf(gains));
    }

    @Override
    public void onSignUpPassed() {
        // Example: cost 500 with gold 300 opens the recharge dialog; with gold of 500 or more the
        // match starts, since only a strictly larger cost blocks it.
        if (cost > gold) {
            showRechargeDialog();
        } else {
            startMatch();
        }
    }

    @Override
    public void showGoldAndDiamond(long gold, long diamond) {
        this.gold = gold;
        if (walletTitle != null) {
            walletTitle.setGoldAndDiamond(gold, diamond);
        }
    }

    /**
     * The stored id is keyed per account by prefixing the account id. With no service, no stored
     * id or no matching game, it falls back to position 0. The loop runs to the end, so if two
     * entries share the id the later one wins. It needs a non-empty gameList, which showGameList
     * checks first.
     */
    private int restoreLastGame() {
        // 取出本地存储的上次选择的游戏ID
        int pos = 0;
        final IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null) {
            String gameId = null;
            String accountId = userInfoService.getUserInfo().getAccountId();
            if (PreferenceAgent.getInstance().contains(accountId + "lastDiamondGameId")) {
                gameId = PreferenceAgent.getInstance().get(accountId + "lastDiamondGameId", String.class);
            }
            if (Tools.notEmpty(gameId)) {
                for (int i = 0; i < gameList.size(); i++) {
                    if (Tools.equals(gameList.get(i).getGameId(), gameId)) {
                        pos = i;
                    }
                }
            }
        }
        selectedGame = gameList.get(pos);
        selectedGame.setSelect(true);
        // Cost and winnings are redrawn even for the same cost, since the winnings may differ.
        showCost(selectedGame.getCost(), selectedGame.getGains());
        return pos;
    }

    @Override
    public void showToast(@NonNull String tip) {
        CustomToast.show(tip);
    }

    /**
     * 在请求成功或者失败后，重新启用开始比赛按钮
     */
    @Override
    public void enableBeginButton() {
        findViewById(R.id.begin_match_ll).setEnabled(true);
    }

    @Override
    @TransformedDCSDK
    public void onClick(View view) {
        // When Monitor.onViewClick returns true the click is skipped, and every exit path still
        // calls onViewClickEnd.
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (view.getId()) {
            case R.id.help: {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://m1.game-portal.example/nfop/league/index.htm");
                Router.getInstance().openUri(this, "clover://webview", bundle);
            }
            // 没有 break，继续隐藏充值弹窗
            case R.id.cancel:
                findViewById(R.id.dialog_root).setVisibility(View.GONE);
                break;
            case R.id.begin_match_ll:
                if (selectedGame != null) {
                    // The button stays disabled until the presenter calls enableBeginButton after
                    // either answer, which blocks duplicate sign-up requests; refreshList false
                    // lets an outdated-game answer reload the list.
                    findViewById(R.id.begin_match_ll).setEnabled(false);
                    ((DiamondLeagueContract.DiamondLeaguePresenter) presenter).startGame(selectedGame.getGameId(), cost, false);
                }
                break;
            case R.id.go_recharge:
                Router.getInstance().openUri(this, "clover://recharge", null);
                // Closes the dialog after routing to recharge; the new balance is fetched on the
                // next onResume.
                dialogRoot.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    private void showRechargeDialog() {
        dialogRoot.setVisibility(View.VISIBLE);
    }

    private void startMatch() {
        Intent intent = new Intent(this, MatchActivity.class);
        intent.putExtra("extra_from", 1);
        // Without a selected game URL, MatchActivity starts with only extra_from set. Otherwise
        // the game URL gets playType 0, isAddScore 1, the account id and the game id merged in as
        // parameters, and the game id and GameInfo also travel as extras.
        if (selectedGame != null && Tools.notEmpty(selectedGame.getGameUrl())) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("playType", String.valueOf(0));
            paramsMap.put("isAddScore", String.valueOf(1));
            // add param accountId
            IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
            if (service != null && service.getUserInfo() != null) {
                paramsMap.put("accountId", service.getUserInfo().getAccountId());
            }
            if (Tools.notEmpty(selectedGame.getGameId())) {
                paramsMap.put("gameId", selectedGame.getGameId());
                intent.putExtra("gameId", selectedGame.getGameId());
            }
            intent.putExtra("gameUrl", UrlUtils.mergeUrlParams(selectedGame.getGameUrl(), paramsMap));
            intent.putExtra("gameInfo", selectedGame);
        }
        startActivity(intent);
    }

    class GameSelectListener implements DiamondGameListAdapter.ItemSelectListener {

        @Override
        public void onItemSelected(View view, int position) {
            // Called by the adapter only when the selection actually changes. The chosen id is
            // saved under the same per-account key that restoreLastGame reads, and then the cost
            // and winnings are redrawn.
            selectedGame = gameList.get(position);
            if (selectedGame != null) {
                final IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
                if (userInfoService != null && selectedGame != null) {
                    String accountId = userInfoService.getUserInfo().getAccountId();
                    PreferenceAgent.getInstance().put(accountId + "lastDiamondGameId", selectedGame.getGameId());
                }
                showCost(selectedGame.getCost(), selectedGame.getGains());
            }
        }
    }
}
