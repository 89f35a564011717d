/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** One row of a TAdapter: inflates getResId(), then refresh(item) binds it. */
public abstract class TViewHolder {
    protected Context context;
    protected View view;
    protected TAdapter adapter;
    protected int position;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    View getView(Context context, TAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        view = LayoutInflater.from(context).inflate(getResId(), null);
        inflate();
        return view;
    }

    public View getView() {
        return view;
    }
}
