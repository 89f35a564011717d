/*
 * Backs the game list, with an optional header row at position 0 that opens the diamond league
 * screen, followed by one row per game that opens its detail screen with the game passed as a
 * serializable extra. Positions map to list indexes through the header flag, so the item count,
 * view type and index all depend on that one flag. Header and game rows share one layout and view
 * holder and differ only in what is bound.
 */
package com.bellenor.clover.game.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.game.detail.GameDetailActivity;
import com.bellenor.clover.game.diamond.league.DiamondLeagueActivity;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.util.LevelHelper;

import java.util.ArrayList;

public class GameListAdapter extends RecyclerView.Adapter {

    private boolean hasHeader = true;
    private Context context;
    private ArrayList<GameInfo> games;

    GameListAdapter(Context context, ArrayList<GameInfo> games) {
        this.context = context;
        // A null list is replaced by an empty one, so the first count is 0, or 1 with the header.
        this.games = games == null ? new ArrayList<GameInfo>() : games;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        // The header shifts every row, so the list is redrawn whether or not new games follow.
        notifyDataSetChanged();
    }

    void setGames(ArrayList<GameInfo> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    /**
     * Every view type inflates the same item layout.
     */
    public GameViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_item, parent, false);
        return new GameViewHolder(view);
    }

    public void bindItem(GameViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 1) {
            // Header row: fixed entrance image, blue start text and a hidden player count.
            viewHolder.background.setImageDrawable(Tools.getDrawable(R.drawable.diamond_game_entrance));
            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                @TransformedDCSDK
                public void onClick(View v) {
                    if (Monitor.onViewClick(v)) {
                        Monitor.onViewClickEnd(null);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(GameListAdapter.this.context, DiamondLeagueActivity.class);
                    GameListAdapter.this.context.startActivity(intent);
                    Monitor.onViewClickEnd(null);
                }
            });
            viewHolder.beginButton.setTextColor(Tools.getColor(R.color.game_blue));
            viewHolder.playerCount.setVisibility(View.GONE);
        } else {
            // With the header, position 3 reads game index 2. Holders are recycled, so the text
            // colour and player-count visibility set for the header are reset here for game rows.
            final GameInfo gameInfo = games.get(getGameIndex(position));
            if (gameInfo != null) {
                viewHolder.beginButton.setTextColor(Tools.getColor(R.color.game_red));
                viewHolder.playerCount.setVisibility(View.VISIBLE);
                if (Tools.notEmpty(gameInfo.getImageUrl())) {
                    ImageHelper.loadImage(context, gameInfo.getImageUrl(), viewHolder.background, R.drawable.game_default);
                }
                viewHolder.playerCount.setText(String.format(Tools.getString(R.string.game_players_format), gameInfo.getInGame()));
                // The new tag shows only when both create and system times are present and the
                // online time is within a week of the system time; otherwise it is hidden.
                if (Tools.notEmpty(gameInfo.getCreateTime()) && Tools.notEmpty(gameInfo.getSystemTime())) {
                    viewHolder.newTag.setVisibility(!LevelHelper.isWithinWeek(gameInfo.getOnlineTime(), gameInfo.getSystemTime()) ? View.GONE : View.VISIBLE);
                } else {
                    viewHolder.newTag.setVisibility(View.GONE);
                }
                viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @TransformedDCSDK
                    public void onClick(View v) {
                        if (Monitor.onViewClick(v)) {
                            Monitor.onViewClickEnd(null);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(GameListAdapter.this.context, GameDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The game is captured at bind time, so the click opens the game this row
                        // was last bound to.
                        bundle.putSerializable("gameInfo", gameInfo);
                        intent.putExtras(bundle);
                        GameListAdapter.this.context.startActivity(intent);
                        Monitor.onViewClickEnd(null);
                    }
                });
            }
        }
    }

    private int getGameIndex(int position) {
        // With the header, position 0 is the header and position 1 maps to game 0; without it,
        // positions equal indexes.
        return hasHeader ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        // The count is the game count plus one for the header; a null list counts as empty, giving
        // 1 or 0.
        return hasHeader ? (games == null ? 1 : games.size() + 1) : games == null ? 0 : games.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header at position 0; every other row, and every row when there is no
        // header, is type 0.
        return hasHeader && position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout panel;
        private ImageView background;
        private ImageView newTag;
        private TextView playerCount;
        private TextView beginButton;

        GameViewHolder(View itemView) {
            super(itemView);
            panel = (FrameLayout) itemView.findViewById(R.id.game_panel);
            background = (ImageView) itemView.findViewById(R.id.game_background);
            newTag = (ImageView) itemView.findViewById(R.id.new_tag);
            playerCount = (TextView) itemView.findViewById(R.id.game_payer_number);
            beginButton = (TextView) itemView.findViewById(R.id.begin_game);
        }
    }

}
