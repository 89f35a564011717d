/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** The chat screen's message adapter, with the listeners its view holders call. */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter {

    public interface CustomViewHolderListener {
        void resetGameInviteMsg();
    }

    public interface ViewHolderEventListener {
        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);
    }

    private final CustomViewHolderListener customListener;
    private final ViewHolderEventListener eventListener;

    public MsgAdapter(CustomViewHolderListener customListener, ViewHolderEventListener eventListener) {
        this.customListener = customListener;
        this.eventListener = eventListener;
    }

    public CustomViewHolderListener getCustomListener() {
        return customListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }
}
