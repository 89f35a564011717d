/*
 * Game-center screen showing the game list in a pull-to-refresh recycler view. On resume while
 * visible, when unhidden, and on each pull, it rereads the header switch and asks the presenter to
 * load games. The presenter then calls back into the view methods here to show games, stop the
 * refresh, hide the loading dialog or toast an error. The root view is inflated once and reused
 * whenever the view is created again.
 */
package com.bellenor.clover.game.center;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.widget.LoadingDialog;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseFragment;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.util.ConfigManager;

import java.util.ArrayList;

public class GameCenterFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, GameCenterContract.GameCenterView {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private GameListAdapter gameListAdapter;
    private LoadingDialog loadingDialog;

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to return another game-center
        // presenter.
        return newPresenter();
    }


    @NonNull
    protected GameCenterContract.GameCenterPresenter newPresenter() {
        return new GameCenterPresenterImpl();
    }

    @NonNull
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Nullable
    @Override
    @TransformedDCSDK
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and setup happen only once; later calls return the cached root, so the
        // listeners and adapter set in initViews stay in place. Top padding equal to the status
        // bar height keeps the content below the status bar.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_center, container, false);
            rootView.setPadding(0, Tools.getStatusBarHeight(getActivity()), 0, 0);
            initViews();
        }

        return Monitor.onFragmentViewCreated(rootView, this, "com.bellenor.clover.game.center.GameCenterFragment", null, null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull-to-refresh animation still running when the screen stops.
        stopRefresh();
    }

    private void initViews() {
        RelativeLayout title = (RelativeLayout) rootView.findViewById(R.id.title);
        CustomTitleAgent agent = new CustomTitleAgent(title, true, false);
        agent.setTitle(Tools.getString(R.string.game), true);
        agent.setTitleColor(Tools.getColor(R.color.black));
        agent.setLeftBtn(R.drawable.icon_mine);
        agent.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_pull_to_refresh_view);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.game_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        gameListAdapter = new GameListAdapter(getActivity(), null);
        // The header row is shown only while the diamond switch is on; refreshGames rereads the
        // switch before every load.
        gameListAdapter.setHasHeader(ConfigManager.getInstance().isDiamondSwitchOn());
        recyclerView.setAdapter(gameListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not reload on resume; onHiddenChanged triggers the load when it
        // is shown.
        if (isVisible()) {
            refreshGames(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshGames(false);
        }
    }

    /**
     * fromPullRefresh tells the presenter whether to drive the loading dialog or the refresh
     * indicator.
     */
    void refreshGames(boolean fromPullRefresh) {
        gameListAdapter.setHasHeader(ConfigManager.getInstance().isDiamondSwitchOn());
        ((GameCenterContract.GameCenterPresenter) presenter).loadGames(fromPullRefresh);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshGames(true);
    }

    @Override
    public void showGames(final ArrayList<GameInfo> games) {
        // A null or empty list is ignored, so the previous games stay on screen. While a
        // pull-to-refresh is still running, the new list is applied one second later through a
        // handler instead of at once.
        if (gameListAdapter != null && games != null && games.size() != 0) {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameListAdapter.setGames(games);
                    }
                }, 1 * 1000);

            } else {
                gameListAdapter.setGames(games);
            }
        }
    }

    @Override
    public void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showToast(@NonNull String toastStr) {
        CustomToast.show(toastStr);
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily once and reused; touches outside it do not cancel it, and
        // showing is skipped while it is already up.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            Monitor.showDialog(loadingDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Monitor.dismissDialog(loadingDialog);
        }
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When the monitoring hook reports the click as handled, normal handling is skipped; the
        // end hook runs on both paths.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        switch (v.getId()) {
            case R.drawable.icon_mine:
                Router.getInstance().openUri(getActivity(), "clover://mine", null);
                break;

            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

}
