/*
 * Shows one friend-request system message and routes its three gestures to an ActionListener. The
 * handlers are attached once in inflate and read the message field only when they fire. So after
 * bind moves the holder to another item, they report the new message. The row shows an accept
 * button while the request still needs action and is in its initial status, and a result text
 * otherwise.
 */
package com.bellenor.clover.social.system;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 好友请求的一行：请求人、附言，待处理时显示“接受”，否则显示处理结果；点击看资料，长按删除
 */
public class SystemMessageViewHolder extends TViewHolder {

    /**
     * Row callbacks; each one receives the message most recently passed to bind.
     */
    public interface ActionListener {
        void onAccept(SystemMessage message);

        void onDelete(SystemMessage message);

        void onClick(SystemMessage message);
    }

    private TextView nameText;
    private TextView contentText;
    private TextView statusText;
    private Button acceptButton;
    /**
     * Optional; while null, all three gestures are ignored.
     */
    private ActionListener listener;
    private SystemMessage message;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getResId() {
        return R.layout.social_system_message_item;
    }

    @Override
    protected void inflate() {
        nameText = (TextView) view.findViewById(R.id.from_account_text);
        contentText = (TextView) view.findViewById(R.id.content_text);
        statusText = (TextView) view.findViewById(R.id.operator_result);
        acceptButton = (Button) view.findViewById(R.id.accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept(message);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(message);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDelete(message);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    protected void refresh(Object item) {
        // The adapter hands items over as Object, and this cast assumes each one is a
        // SystemMessage.
        bind((SystemMessage) item);
    }

    public void bind(SystemMessage message) {
        this.message = message;
        // Falls back to the raw account id when the user info provider has no entry for it.
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        nameText.setText(info == null ? message.getFromAccount() : info.getName());
        contentText.setText(message.getContent());
        // Pending needs both conditions: the helper says this message needs action, and its status
        // is still init. For example, an already accepted request shows its status text instead of
        // the button.
        boolean pending = SystemMessageHelper.needsAction(message) && message.getStatus() == SystemMessageStatus.init;
        acceptButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        statusText.setVisibility(pending ? View.GONE : View.VISIBLE);
        // Set to empty while pending, so a recycled row does not keep an old result text.
        statusText.setText(pending ? "" : SystemMessageHelper.getStatusText(message));
    }
}
