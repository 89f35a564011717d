/*
 * Feeds a RecyclerView with a list of coin balance changes, optionally preceded by one header view
 * at position 0. Callers append entries through addDetails, which copies each one, and may set a
 * header. getItemViewType marks position 0 as type 0 only while a header exists, and
 * onCreateViewHolder and onBindViewHolder use that type to skip inflation and binding for the
 * header. Data rows shift their list index back by one when a header is present, and amounts are
 * shown signed, red for gains and green for losses, with a capped text past 99999999.
 */
package com.bellenor.clover.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.pay.R;
import com.bellenor.clover.pay.type.CashChangeDetail;

import java.util.ArrayList;

/**
 * 金币变更流水适配器
 */

public class CashChangeAdapter extends RecyclerView.Adapter<CashChangeAdapter.DetailViewHolder>{
    private Context context;
    /**
     * Holds deep copies of the entries passed to addDetails; it only grows by appending and is not
     * cleared anywhere in this class.
     */
    private ArrayList<CashChangeDetail> changeList = new ArrayList<>();

    /**
     * Optional header; when non-null it occupies adapter position 0 and adds one to the item
     * count.
     */
    private View headerView;

    public CashChangeAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Appends each detail as a deep copy, so later changes to the caller's objects do not reach
     * the list, then refreshes the whole list. A null list argument throws when iterated.
     */
    public void addDetails(ArrayList<CashChangeDetail> details) {
        for (CashChangeDetail detail : details) {
            changeList.add(CashChangeDetail.deepCopy(detail));
        }
        this.notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reported as an insert at position 0, so every existing row moves down by one.
        this.notifyItemInserted(0);
    }

    @Override
    public CashChangeAdapter.DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DetailViewHolder holder;
        // getItemViewType returns 0 only for position 0 with a header set, so here the header view
        // itself is wrapped instead of inflating a row layout.
        if (viewType == 0) {
            //header view
            holder = new DetailViewHolder(headerView);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.pay_cash_change_item, parent, false);
            holder = new DetailViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            // the header, if present, takes position 0
            int pos = headerView == null ? position : position - 1;
            // For a null entry the method returns early, leaving the recycled row's previous texts
            // and colour in place.
            if (changeList.isEmpty() || changeList.get(pos) == null) {
                return;
            }
            holder.descView.setText(changeList.get(pos).getChangeDesc());
            holder.dateView.setText(changeList.get(pos).getChangeDate());

            long value = changeList.get(pos).getChangeValue();
            // Zero counts as a gain. Example: 150 is formatted with the plus resource, while
            // 100000000 shows "+" before the capped text.
            if (value >= 0) {
                if (value > 99999999) {
                    holder.valueView.setText(String.format(
                            "+%s",
                            Tools.getString(R.string.bizlib_up_max_coin_value)
                    ));
                } else {
                    holder.valueView.setText(String.format(
                            Tools.getString(R.string.pay_plus_place_holder),
                            value
                    ));
                }
                holder.valueView.setTextColor(Tools.getColor(R.color.pay_cash_plus_text_red));
            } else {
                if (Math.abs(value) > 99999999) {
                    holder.valueView.setText(String.format(
                            "-%s",
                            Tools.getString(R.string.bizlib_up_max_coin_value)
                    ));
                } else {
                    // String.valueOf keeps the minus sign, so -250 shows as "-250".
                    holder.valueView.setText(String.valueOf(value));
                }
                holder.valueView.setTextColor(Tools.getColor(R.color.pay_cash_minus_text_green));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: three entries with a header give 4 rows; with no header, 3.
        return headerView == null ? (changeList == null ? 0 : changeList.size()) :
                (changeList == null ? 1 : changeList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 0;
        }
        return 1;
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView descView;
        private TextView dateView;
        private TextView valueView;

        DetailViewHolder(View itemView) {
            super(itemView);
            // The header holder leaves its three text fields null; binding never reads them
            // because it skips type 0.
            if (itemView != headerView) {
                descView = (TextView) itemView.findViewById(R.id.change_desc_tv);
                dateView = (TextView) itemView.findViewById(R.id.change_date_tv);
                valueView = (TextView) itemView.findViewById(R.id.change_value_tv);
            }
        }
    }
}
