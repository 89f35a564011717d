/*
 * Renders a custom message as ordinary text, replacing the message content with a fixed string
 * resource that the text view holder displays.
 */
package com.netease.nim.uikit.custom.attachment.conn;

import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 联系人添加好友
 */
public class ConnViewHolder extends MsgViewHolderText {

    public ConnViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Ignores the attachment, so the same text shows for every message of this kind.
     */
    @Override
    protected String getDisplayText() {
        return Tools.getString(R.string.social_addbuddy_success_tips);
    }
}
