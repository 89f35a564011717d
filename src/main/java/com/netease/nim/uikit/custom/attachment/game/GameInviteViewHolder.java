/*
 * Renders a game-invite chat message and, for an incoming invite that is still live, turns a tap
 * into a create-game request followed by accepting the invite. bindContentView reads the
 * attachment's overtime and finish flags once and passes them to the image, name, countdown, tips
 * and click-listener refreshes, so every part of the card reflects one state. The invite
 * parameters (url, game id, peer id, peer type, room id) are fields shared by registListener, the
 * request callback and goToGame. registListener fills them on bind and clears them when the invite
 * cannot be acted on. singleRequestFlag blocks further taps while a create-game request is in
 * flight.
 */
package com.netease.nim.uikit.custom.attachment.game;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.custom.common.NoUnreadConfig;
import com.netease.nim.uikit.request.IMCreateGameRequest;
import com.netease.nim.uikit.response.IMCreateGameResponse;
import com.netease.nim.uikit.type.GameUser;
import com.netease.nim.uikit.utils.UIKitTools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.bizlib.context.ActivityLifecycle;
import com.bellenor.clover.service.game.GameConstants;

import java.util.ArrayList;
import java.util.List;

public class GameInviteViewHolder extends MsgViewHolderBase {

    @GameConstants.PLAY_TYPE
    private final int playType = 0;

    private ImageView gameIv;

    private TextView nameTv;

    private GameCountDown timer;

    private TextView tipsTv;

    private RelativeLayout container;

    private String gameUrl;

    private String gameId;

    private String peerId;

    @GameConstants.USER_TYPE
    private int peerType;

    private String roomId;

    /**
     * True from the moment a create-game request is sent until its observer runs, whether or not
     * the request succeeded; taps in between are ignored.
     */
    private boolean singleRequestFlag;

    public GameInviteViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Builds the two-player list sent with the create-game request: the local account with user
     * type 0 first, then the peer from peerId and peerType, so setGameParam must have run before
     * this is called.
     */
    @NonNull
    private List<GameUser> createGameUsers() {
        List<GameUser> gameUsers = new ArrayList<>();
        GameUser self = new GameUser();
        self.setAccountId(NimUIKit.getAccount());
        self.setUserType(0);
        GameUser peer = new GameUser();
        peer.setAccountId(peerId);
        peer.setUserType(peerType);
        gameUsers.add(self);
        gameUsers.add(peer);
        return gameUsers;
    }

    /**
     * Does nothing unless all four string parameters are non-empty; roomId has just been set from
     * the create-game response. It marks the invite FINISH and stores that status, sends the peer
     * an accept message carrying this invite's uuid, and asks the adapter's listener to reset its
     * invite state. It opens the game only when the app is in the foreground, so a backgrounded
     * app still records and sends the acceptance without launching anything.
     */
    private void goToGame(GameInviteAttachment attachment) {
        if (isGameParamValid()) {
            attachment.setState(GameInviteAttachment.FINISH);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);

            GameAcceptAttachment acceptAttachment = new GameAcceptAttachment();
            acceptAttachment.setGameId(gameId);
            acceptAttachment.setRoomId(roomId);
            acceptAttachment.setGameUrl(gameUrl);
            acceptAttachment.setInviteId(message.getUuid());
            IMMessage imMessage = MessageBuilder.createCustomMessage(peerId, SessionTypeEnum.P2P, acceptAttachment);
            imMessage.setConfig(new NoUnreadConfig());
            NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
            MsgAdapter.CustomViewHolderListener viewHolderListener = getMsgAdapter().getCustomListener();
            if (viewHolderListener != null) {
                viewHolderListener.resetGameInviteMsg();
            }

            if (ActivityLifecycle.isAppOnForeground()) {
                UIKitTools.goToIMGame(context, gameId, roomId, peerId, 0, gameUrl);
            }
        }
    }

    /**
     * Saturation 0 turns the game picture grayscale for ended invites; the else branch clears the
     * filter, which a reused view holder needs so a live invite is not left grey from an earlier
     * message.
     */
    private void greyPic(boolean setGrey) {
        if (setGrey) {
            ColorMatrix colorMatrix = new ColorMatrix();
            //0:黑白 1:彩色
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            gameIv.setColorFilter(filter);
        } else {
            gameIv.setColorFilter(null);
        }
    }

    /**
     * peerType is not checked here, only the four strings.
     */
    private boolean isGameParamValid() {
        return Tools.notEmpty(gameUrl) && Tools.notEmpty(gameId) && Tools.notEmpty(peerId) && Tools.notEmpty(roomId);
    }

    /**
     * 倒计时
     */
    private void refreshCountDown(boolean isOverTime, boolean isFinish, long limitTimeValue) {
        // A finished invite takes precedence over an expired one, and a limit of zero or less
        // counts as expired. Otherwise the limit is capped at GameCountDown.MAX_VALUE: a limit
        // above the cap starts from the cap, while a limit of 30 starts at 30.
        if (isFinish) {
            timer.setFinish();
        } else if (isOverTime || limitTimeValue <= 0) {
            timer.setCancel();
        } else {
            long limitTime;
            if (limitTimeValue >= GameCountDown.MAX_VALUE) {
                limitTime = GameCountDown.MAX_VALUE;
            } else {
                limitTime = limitTimeValue;
            }

            // When the countdown stops, the card switches to its expired look in place, without
            // waiting for a rebind: grey picture, hidden tips, tap handler removed and parameters
            // cleared.
            timer.setListener(new GameCountDown.GameCountDownListener() {
                @Override
                public void onStop() {
                    greyPic(true);
                    resetTips();
                    registListener(false, null);
                }
            });
            timer.startWithValue(limitTime);
        }
    }

    /**
     * 刷新图片
     */
    private void refreshImage(boolean isOverTime, boolean isFinish, GameInviteAttachment attachment) {
        if (isOverTime || isFinish) {
            greyPic(true);
        } else {
            greyPic(false);
        }

        String picUrl = attachment.getPicUrl();
        // A missing URL shows the error drawable directly; otherwise the same drawable is passed
        // to the loader as its fallback.
        if (Tools.isEmpty(picUrl)) {
            gameIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_net_error));
        } else {
            ImageHelper.loadImage(gameIv.getContext(), picUrl, gameIv, R.drawable.icon_net_error);
        }
    }

    /**
     * 刷新名称
     */
    private void refreshName(GameInviteAttachment attachment) {
        String name = attachment.getName();
        // With no name, the view is hidden and emptied so it does not keep a previous message's
        // text.
        if (Tools.isEmpty(name)) {
            nameTv.setText("");
            nameTv.setVisibility(View.GONE);
        } else {
            nameTv.setText(name);
            nameTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新提示
     */
    private void refreshTips(boolean isOverTime, boolean isFinish) {
        if (isOverTime || isFinish) {
            resetTips();
        } else {
            // A live invite shows the sender a grey waiting hint and the receiver a blue accept
            // prompt.
            MsgDirectionEnum direct = message.getDirect();
            tipsTv.setVisibility(View.VISIBLE);
            if (direct == MsgDirectionEnum.Out) {
                tipsTv.setText(context.getString(R.string.game_wait));
                tipsTv.setTextColor(ContextCompat.getColor(context, R.color.color_grey_999999));
            } else if (direct == MsgDirectionEnum.In) {
                tipsTv.setText(context.getString(R.string.game_accept));
                tipsTv.setTextColor(ContextCompat.getColor(context, R.color.color_blue_3F87FF));
            }
        }
    }

    /**
     * Only an incoming, live invite gets a tap handler. For an outgoing invite the parameters are
     * copied by setGameParam and then cleared again, so after this call the fields are set only
     * for incoming invites.
     */
    private void registListener(boolean registFlag, final GameInviteAttachment attachment) {
        if (registFlag && attachment != null) {
            setGameParam(attachment);
            // The player list is built once per bind and captured by the click handler, so it
            // holds the peer known at bind time.
            final List<GameUser> gameUsers = createGameUsers();
            if (message.getDirect() == MsgDirectionEnum.In ) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @TransformedDCSDK
                    public void onClick(View v) {
                        // A true result from Monitor.onViewClick ends the click without a request;
                        // each exit path calls Monitor.onViewClickEnd.
                        if (Monitor.onViewClick(v)) {
                            Monitor.onViewClickEnd(null);
                            return;
                        }
                        if (singleRequestFlag) {
                            Monitor.onViewClickEnd(null);
                            return;
                        }

                        IMCreateGameRequest request = new IMCreateGameRequest();
                        request.setObserver(new BaseRequestObserver() {
                            @Override
                            public void onRequestCompleted(BaseResponse response) {
                                // Only a successful IMCreateGameResponse supplies the roomId that
                                // goToGame needs. On failure there is no navigation, and the flag
                                // is still cleared so the user can tap again.
                                if (response instanceof IMCreateGameResponse && response.isSuccessful()) {
                                    roomId = ((IMCreateGameResponse) response).getRoomId();
                                    goToGame(attachment);
                                }
                                singleRequestFlag = false;
                            }
                        });
                        // The flag is set before createGame so a second tap during the request is
                        // dropped.
                        singleRequestFlag = true;
                        request.createGame(gameId, gameUsers, "0");
                        Monitor.onViewClickEnd(null);
                    }
                });
            } else {
                container.setOnClickListener(null);
                resetGameParam();
            }
        } else {
            container.setOnClickListener(null);
            resetGameParam();
        }
    }

    /**
     * peerType returns to 0, the same user type createGameUsers gives the local player.
     */
    private void resetGameParam() {
        gameUrl = null;
        gameId = null;
        peerId = null;
        roomId = null;
        peerType = 0;
    }

    private void resetTips() {
        tipsTv.setText("");
        tipsTv.setVisibility(View.GONE);
    }

    private void setGameParam(@NonNull GameInviteAttachment attachment) {
        gameUrl = attachment.getGameUrl();
        gameId = attachment.getGameId();
        // The peer is the message's session id rather than a field of the attachment; goToGame
        // sends the accept message to this same id.
        peerId = message.getSessionId();
        peerType = attachment.getPeerType();
    }

    @Override
    protected int getContentResId() {
        return R.layout.social_message_item_game;
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.gamemsg_container);
        gameIv = findViewById(R.id.gamemsg_iv_game);
        nameTv = findViewById(R.id.gamemsg_tv_name);
        timer = findViewById(R.id.gamemsg_gct_time);
        tipsTv = findViewById(R.id.gamemsg_tv_tips);

        container.setLongClickable(true);
        // The long press is forwarded to the adapter's event listener with this message and
        // consumed by returning true.
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @TransformedDCSDK
            public boolean onLongClick(View v) {
                Monitor.onViewLongClick(v);
                getMsgAdapter().getEventListener().onViewHolderLongClick(contentContainer, view, message);
                return true;
            }
        });
    }

    @Override
    protected boolean onItemLongClick() {
        return true;
    }

    @Override
    protected void bindContentView() {
        // A null message or another attachment type shows the error image, cancels the countdown
        // and removes the tap handler, so a reused holder drops the previous invite's state.
        if (message == null || !(message.getAttachment() instanceof GameInviteAttachment)) {
            gameIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_net_error));
            timer.setCancel();
            registListener(false, null);
            return;
        }

        GameInviteAttachment attachment = (GameInviteAttachment)message.getAttachment();
        boolean isOverTime = attachment.isOverTime();
        boolean isFinish = attachment.isFinish();
        refreshImage(isOverTime, isFinish, attachment);
        refreshName(attachment);
        refreshCountDown(isOverTime, isFinish, attachment.getLimitTime());
        refreshTips(isOverTime, isFinish);
        // The tap handler is armed only when the invite is neither overtime nor finished.
        registListener(!isOverTime && !isFinish, attachment);
    }

    @Override
    protected int leftBackground() {
        return R.color.white;
    }

    @Override
    protected int rightBackground() {
        return R.color.white;
    }
}
