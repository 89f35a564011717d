/*
 * Screen that lists the account change records of one type. onCreate builds the title, the list
 * and its header, then asks the presenter to load records. The presenter answers through showToast
 * and showDetails, and showDetails switches between the data layout and the empty text.
 * Back-button clicks come to onClick, which is wrapped by Monitor calls.
 */
package com.bellenor.clover.pay.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.pay.R;
import com.bellenor.clover.pay.adapter.CashChangeAdapter;
import com.bellenor.clover.pay.type.CashChangeDetail;

import java.util.ArrayList;

public class RecordListActivity extends BaseActivity implements
        View.OnClickListener, RecordContract.RecordView {

    private CustomTitleAgent titleAgent;
    private RecyclerView recordList;
    private CashChangeAdapter adapter;
    private LinearLayout dataLayout;
    private TextView emptyView;
    /**
     * Comes from the record_type extra and defaults to 0; the same value picks the title and is
     * sent to the presenter.
     */
    private int recordType;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so the concrete presenter type is chosen in that one method.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_record_list);
        // This must be read before initViews, because initTitle chooses its text from recordType.
        recordType = getIntent().getIntExtra("record_type", 0);
        initViews();
        ((RecordContract.RecordPresenterBase) presenter).loadRecords(recordType);
    }

    private void initViews() {
        initTitle();
        recordList = (RecyclerView) findViewById(R.id.record_list);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashChangeAdapter(this);
        TextView headerView = new TextView(this);
        // The header row is full width and 48dp tall, with 15dp left and 48dp right padding, and
        // it is set on the adapter before the adapter is attached to the list.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Tools.getPixelByDip(48));
        params.gravity = Gravity.CENTER_VERTICAL;
        headerView.setPadding(Tools.getPixelByDip(15), 0, Tools.getPixelByDip(48), 0);
        headerView.setLayoutParams(params);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setText(Tools.getString(R.string.pay_recent_days_changes));
        headerView.setTextColor(Tools.getColor(R.color.grey));
        headerView.setTextSize(14);
        adapter.setHeaderView(headerView);
        recordList.setAdapter(adapter);
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        emptyView = (TextView) findViewById(R.id.empty_tv);
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleAgent = new CustomTitleAgent(titleLayout);

        // Only types 0 and 1 set a title here; any other type leaves the title text unset.
        if (recordType == 0) {
            titleAgent.setTitle(getString(R.string.pay_icon_detail), true);
        } else if (recordType == 1) {
            titleAgent.setTitle(getString(R.string.pay_withdraw_detail), true);
        }
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setOnClickListener(this);
    }

    @NonNull
    protected RecordContract.RecordPresenterBase newPresenter() {
        return new RecordListPresenter();
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When the monitor reports the click as handled, it is ended at once and nothing else
        // runs; otherwise onViewClickEnd is still called after the handling below.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        int id = v.getId();
        if (id == R.drawable.icon_back_black) {
            finish();
        }
        Monitor.onViewClickEnd(null);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String tip) {
        CustomToast.show(tip);
    }

    @Override
    public void showDetails(ArrayList<CashChangeDetail> details) {
        // An empty list hides the data and shows the empty text. Null, which the presenter passes
        // after an error, only hides the data and leaves the empty text's visibility as it was.
        if (details == null || details.isEmpty()) {
            dataLayout.setVisibility(View.GONE);
            if (details != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The visibility switch comes before the rows are handed to the adapter.
        dataLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.addDetails(details);
    }
}
