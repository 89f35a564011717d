/*
 * Renders a ranking in which position 0 is a header showing the first three users and each later
 * row shows one further user, starting with the fourth. The item count is the list size minus two,
 * so the header plus the rows cover every entry once. setItems replaces the list and redraws
 * everything. Tapping a header avatar or a row opens the individual page for that user's accountId
 * through the Router.
 */
package com.bellenor.clover.game.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CircleImageView;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

public class GameRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<GameUserInfo> items;

    /**
     * Starts with an empty list, so getItemCount is 0 until setItems is called.
     */
    GameRankAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType 0 comes from getItemViewType for position 0 only.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rank_list_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rank_list_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header is filled only when at least three entries exist; with fewer, its views
            // keep whatever they already show.
            if (items.size() >= 3) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                for (int i = 0; i < 3; i++) {
                    final GameUserInfo item = items.get(i);
                    if (item != null) {
                        // An avatar is loaded only for a non-empty URL; without one, no load is
                        // started for that slot.
                        if (Tools.notEmpty(item.getAvatarUrl())) {
                            ImageHelper.loadImage(context, item.getAvatarUrl(), headerViewHolder.avatars[i], R.drawable.default_portrait);
                        }
                        headerViewHolder.nicknames[i].setText(item.getNickname());
                        headerViewHolder.scores[i].setText(String.valueOf(item.getScore()));
                        // Each slot's listener captures its own item; rebinding replaces the
                        // listener, so a tap follows the latest data.
                        headerViewHolder.avatars[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            @TransformedDCSDK
                            public void onClick(View v) {
                                if (Monitor.onViewClick(v)) {
                                    Monitor.onViewClickEnd(null);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("accountId", item.getAccountId());
                                    Router.getInstance().openUri(context, "clover://individual", bundle);
                                    Monitor.onViewClickEnd(null);
                                }
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof ItemViewHolder) {
            // the header shows the first three entries, so row n shows entry n + 2
            int p = holder.getLayoutPosition() + 2;
            // Guards against a stale layout position after the list has shrunk.
            if (p >= 0 && p < items.size()) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final GameUserInfo item = items.get(p);
                if (item != null) {
                    itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @TransformedDCSDK
                        public void onClick(View v) {
                            if (Monitor.onViewClick(v)) {
                                Monitor.onViewClickEnd(null);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("accountId", item.getAccountId());
                                Router.getInstance().openUri(context, "clover://individual", bundle);
                                Monitor.onViewClickEnd(null);
                            }
                        }
                    });
                    // Every bind calls loadImage, which keeps a recycled view from showing another
                    // row's picture.
                    if (Tools.notEmpty(item.getAvatarUrl())) {
                        ImageHelper.loadImage(context, item.getAvatarUrl(), itemViewHolder.avatar, R.drawable.default_portrait);
                    } else {
                        // A recycled row drops the earlier user's picture, and any load still
                        // running for it, and shows the placeholder.
                        ImageHelper.loadImage(context, null, itemViewHolder.avatar, R.drawable.default_portrait);
                    }
                    // Rank is the list index plus one, e.g. layout position 1 maps to index 3 and
                    // shows rank 4.
                    itemViewHolder.rankNum.setText(String.valueOf(p + 1));
                    itemViewHolder.nickname.setText(item.getNickname());
                    itemViewHolder.score.setText(String.valueOf(item.getScore()));
                }
            }
        }
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show on the next redraw.
     */
    public void setItems(ArrayList<GameUserInfo> values) {
        items = values;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // For example, 10 entries give 8 positions: the header plus 7 rows for indices 3 to 9. Two
        // or fewer entries give 0 positions, and exactly 3 gives the header alone.
        if (items != null && items.size() > 2) {
            count = items.size() - 2;
        }
        return count;
    }

    /**
     * Index 0, 1 and 2 in each array hold first, second and third place, matching items.get(i) in
     * onBindViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView[] avatars = new CircleImageView[3];
        private TextView[] nicknames = new TextView[3];
        private TextView[] scores = new TextView[3];

        HeaderViewHolder(View itemView) {
            super(itemView);
            avatars[0] = (CircleImageView) itemView.findViewById(R.id.first_head_image);
            avatars[1] = (CircleImageView) itemView.findViewById(R.id.second_head_image);
            avatars[2] = (CircleImageView) itemView.findViewById(R.id.third_head_image);
            nicknames[0] = (TextView) itemView.findViewById(R.id.first_nickname);
            nicknames[1] = (TextView) itemView.findViewById(R.id.second_nickname);
            nicknames[2] = (TextView) itemView.findViewById(R.id.third_nickname);
            scores[0] = (TextView) itemView.findViewById(R.id.first_score);
            scores[1] = (TextView) itemView.findViewById(R.id.second_score);
            scores[2] = (TextView) itemView.findViewById(R.id.third_score);
        }
    }

    /**
     * Holds one row's views; the whole row, itemLayout, receives the click.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView rankNum;
        private CircleImageView avatar;
        private TextView nickname;
        private TextView score;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            rankNum = (TextView) itemView.findViewById(R.id.rank_num);
            avatar = (CircleImageView) itemView.findViewById(R.id.user_head);
            nickname = (TextView) itemView.findViewById(R.id.user_nickname);
            score = (TextView) itemView.findViewById(R.id.user_score);
        }
    }
}
