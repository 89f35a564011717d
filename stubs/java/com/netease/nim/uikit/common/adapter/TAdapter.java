/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter whose rows are TViewHolders; each row view's tag is its holder. */
public class TAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> items;
    private final TAdapterDelegate delegate;

    public TAdapter(Context context, List<?> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            try {
                TViewHolder holder = delegate.viewHolderAtPosition(position).newInstance();
                view = holder.getView(context, this);
                view.setTag(holder);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        TViewHolder holder = (TViewHolder) view.getTag();
        holder.position = position;
        holder.refresh(getItem(position));
        return view;
    }
}
