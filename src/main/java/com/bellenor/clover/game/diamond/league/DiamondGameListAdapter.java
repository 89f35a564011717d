/*
 * Shows the diamond-league games as tiles and tracks which single game is selected.
 * onBindViewHolder draws each GameInfo (background image, name, new tag, selected frame) and
 * stores its position on the tile. onClick moves the select flag from the old item to the clicked
 * one, redraws the list and tells the ItemSelectListener. The selection lives both in each
 * GameInfo's select flag and in selectedPosition, and binding and clicks keep the two in step.
 */
package com.bellenor.clover.game.diamond.league;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.image.LoadImageListener;
import com.zenlenix.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.util.LevelHelper;

import java.util.ArrayList;

public class DiamondGameListAdapter extends RecyclerView.Adapter<DiamondGameListAdapter.GameViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<GameInfo> gameList;
    private ItemSelectListener listener = null;
    /**
     * Index of the selected item, or -1 until a selected item has been bound or clicked;
     * setGameList does not reset it.
     */
    private int selectedPosition = -1;

    public DiamondGameListAdapter(Context context, ArrayList<GameInfo> gameList) {
        this.context = context;
        this.gameList = gameList;
    }

    void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row, so the new items' select flags decide which tile is
     * painted as selected.
     */
    void setGameList(ArrayList<GameInfo> gameList) {
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_diamond_game_item,
                parent,
                false)
        );
    }

    @Override
    public void onBindViewHolder(final GameViewHolder holder, final int position) {
        // A null entry leaves the recycled row showing whatever it last displayed.
        final GameInfo gameInfo = gameList.get(position);
        if (gameInfo != null) {
            // The holder remembers the game it shows, so an image arriving after the holder was
            // recycled for another game is dropped.
            holder.backgroundLayout.setTag(gameInfo);
            ImageHelper.loadImage(context, gameInfo.getSquareUrl(), new LoadImageListener() {
                @Override
                public void onReceivedImage(Bitmap bitmap) {
                    if (null != bitmap && holder.backgroundLayout.getTag() == gameInfo) {
                        holder.backgroundLayout.setBackground(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
            if (Tools.notEmpty(gameInfo.getGameName())) {
                holder.nameText.setText(gameInfo.getGameName());
            }

            // 根据上线时间和当前系统时间判断是否显示新游戏标记
            if (Tools.notEmpty(gameInfo.getCreateTime()) && Tools.notEmpty(gameInfo.getSystemTime())) {
                // The new tag is shown when LevelHelper.isWithinWeek accepts the online time
                // against the server's system time; without both the create and system times it is
                // hidden, so a recycled row never keeps an old tag.
                holder.newTagView.setVisibility(LevelHelper.isWithinWeek(gameInfo.getOnlineTime(), gameInfo.getSystemTime()) ? View.VISIBLE : View.GONE);
            } else {
                holder.newTagView.setVisibility(View.GONE);
            }

            // 设置当前的选中状态
            if (gameInfo.isSelect()) {
                // Binding a selected item records its position, so the first click after a list
                // load knows which item to clear.
                this.selectedPosition = position;
                holder.rootLayout.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_game_select_corner));
            } else {
                holder.rootLayout.setBackground(Tools.getDrawable(R.color.white));
            }
            // The position travels on the tile's tag, so the one shared click listener knows which
            // row was tapped.
            holder.rootLayout.setTag(position);
            holder.rootLayout.setOnClickListener(this);
        }
    }

    /**
     * the click event of game item
     */
    @Override
    @TransformedDCSDK
    public void onClick(View view) {
        if (Monitor.onViewClick(view)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        // Example: with item 2 selected, tapping item 5 clears item 2's flag, sets item 5's,
        // redraws and calls the listener with 5; tapping item 5 again only re-sets its flag and
        // returns before the listener.
        int selected = (int) view.getTag();
        // The range check guards against an index recorded before the list shrank.
        if (this.selectedPosition >= 0 && this.selectedPosition < getItemCount()) {
            gameList.get(this.selectedPosition).setSelect(false);
        }
        gameList.get(selected).setSelect(true);
        notifyDataSetChanged();
        if (selectedPosition == selected) {
            Monitor.onViewClickEnd(null);
            return;
        }
        selectedPosition = selected;
        if (listener != null) {
            listener.onItemSelected(view, (int) view.getTag());
        }
        Monitor.onViewClickEnd(null);
    }

    @Override
    public int getItemCount() {
        // The activity creates the adapter with a null list, so this reports zero rows until
        // setGameList runs.
        return gameList == null ? 0 : gameList.size();
    }

    ///////////////////////////////////////////////显示游戏列表相关类//////////////////////////////////////

    public interface ItemSelectListener {
        void onItemSelected(View view, int position);
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private FrameLayout backgroundLayout;
        private TextView nameText;
        private ImageView newTagView;

        GameViewHolder(View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.root);
            backgroundLayout = (FrameLayout) itemView.findViewById(R.id.game_background);
            nameText = (TextView) itemView.findViewById(R.id.game_name);
            newTagView = (ImageView) itemView.findViewById(R.id.new_tag);
        }
    }
}
