package com.bellenor.clover.social.system;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;

import java.util.List;

/**
 * List adapter that attaches the shared action listener to each row's view holder.
 */
public class SystemMessageAdapter extends TAdapter {

    private SystemMessageViewHolder.ActionListener listener;

    public SystemMessageAdapter(Context context, List<?> data, TAdapterDelegate delegate, SystemMessageViewHolder.ActionListener listener) {
        super(context, data, delegate);
        this.listener = listener;
    }

    /**
     * Assumes each row view's tag is a SystemMessageViewHolder; the listener is set again on every
     * bind because views are recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        if (listener != null)
            ((SystemMessageViewHolder) v.getTag()).setActionListener(listener);
        return v;
    }
}
