/*
 * Shows a game's leaderboard. On creation it builds the title bar and a hidden list, reads gameId
 * from the intent extras and asks the presenter for the ranking. Pull-to-refresh asks again with
 * the refresh flag set. The presenter answers through the RankView methods: they hand the list to
 * GameRankAdapter, reveal the list, show toasts and end the refresh animation. createPresenter
 * delegates to createRankPresenter, so each loadRank call casts the inherited presenter field to
 * the rank presenter type.
 */
package com.bellenor.clover.game.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

public class GameRankActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        GameRankContract.RankView{
    /**
     * Set only from the launching intent; it stays null when the extras lack the key, and then
     * refresh does nothing.
     */
    private String gameId;

    private SmartRefreshLayout refreshLayout;
    private GameRankAdapter adapter;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return createRankPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        setContentView(R.layout.activity_game_rank);
        initViews();
        // The first load runs only when the extras hold gameId; a missing or empty value is still
        // passed to loadRank as given, with "" as the default.
        Bundle extras = getIntent().getExtras();
        if (null != extras && extras.containsKey("gameId")) {
            gameId = extras.getString("gameId", "");
            ((GameRankContract.RankPresenter) presenter).loadRank(gameId, false);
        }
    }

    @NonNull
    protected GameRankContract.RankPresenter createRankPresenter() {
        return new GameRankPresenter();
    }

    private void initViews() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.title);
        CustomTitleAgent titleAgent = new CustomTitleAgent(container, false, false);
        titleAgent.setTitle(Tools.getString(R.string.rank_list), true);
        titleAgent.setTitleColor(Tools.getColor(R.color.black));
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setRightBtn(R.drawable.icon_info);
        titleAgent.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_pull_to_refresh_view);
        // Registers this activity as the refresh listener; onRefresh below is the callback it
        // receives.
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rank_recycleview);
        // Reuses an existing adapter so a second initViews call keeps the current items.
        if (adapter == null) {
            adapter = new GameRankAdapter(this);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Stays hidden until showRankList receives a non-empty list.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is not handled here; both branches end
        // with Monitor.onViewClickEnd.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            switch (v.getId()) {
                case R.drawable.icon_back_black:
                    this.finish();
                    break;
                case R.drawable.icon_info:
                    Bundle bundle = new Bundle();
                    String url = "https://m1.rank-portal.example/game/rank/index.htm";
                    bundle.putString("url", url);
                    // Hands the rank rules page URL to the in-app webview route through the
                    // Router.
                    Router.getInstance().openUri(this, "clover://webview", bundle);
                    break;
            }
            Monitor.onViewClickEnd(null);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRankList(ArrayList<GameUserInfo> list) {
        // A null or empty result leaves the list hidden, or showing its previous contents.
        if (list == null || list.size() == 0) return;
        findViewById(R.id.rank_recycleview).setVisibility(View.VISIBLE);
        adapter.setItems(list);
    }

    @Override
    public void showToast(@NonNull String msg) {
        CustomToast.show(msg);
    }

    @Override
    public void stopRefreshing() {
        // Ends the animation only while one is running, so a non-refresh load is unaffected.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The true flag makes the presenter stop the refresh animation when the answer arrives.
        if (Tools.notEmpty(gameId)) {
            ((GameRankContract.RankPresenter) presenter).loadRank(gameId, true);
        }
    }

}
