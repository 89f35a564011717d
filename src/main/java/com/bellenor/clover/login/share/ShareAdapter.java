/*
 * Adapter that turns a list of share channel numbers into grid cells, each with a logo and a name.
 * Each cell's tag ends up as its channel Integer, which ShareActivity.onItemClick reads back to
 * pick the channel to share to. The list is held by reference, not copied.
 */
package com.bellenor.clover.login.share;

import com.bellenor.clover.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.share.ShareService;

import java.util.ArrayList;

/**
 * 分享页面适配器
 */
class ShareAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> items;

    ShareAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position outside the list instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a position outside the list, the given convertView is returned unchanged, which may
        // be null.
        if (position >= 0 && position < items.size()) {
            final int channel = items.get(position);
            ViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // The cell is inflated with no parent, so it is not attached here; the GridView
                // adds it.
                convertView = LayoutInflater.from(context).inflate(R.layout.login_share_item, null);
                holder = new ViewHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.image_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            // The channel Integer replaces the holder set just above as the view's tag, and this
            // is the tag the click handler reads.
            convertView.setTag(channel);
            // A channel that matches no case keeps these WeChat friend defaults.
            int logoResId = R.drawable.login_icon_wx_friend;
            int nameResId = R.string.login_wx_friend;
            switch (channel) {
                case ShareService.SHARE_WX_FRIEND:
                    logoResId = R.drawable.login_icon_wx_friend;
                    nameResId = R.string.login_wx_friend;
                    break;
                case ShareService.SHARE_WX_ZONE:
                    logoResId = R.drawable.login_icon_wx_pengyouquan;
                    nameResId = R.string.login_wx_zone;
                    break;
                case ShareService.SHARE_QQ_FRIEND:
                    logoResId = R.drawable.login_icon_share_qq_session;
                    nameResId = R.string.login_qq_friend;
                    break;
                case ShareService.SHARE_QQ_ZONE:
                    logoResId = R.drawable.login_icon_share_qq_zone;
                    nameResId = R.string.login_qq_zone;
                    break;
            }
            holder.logoView.setImageResource(logoResId);
            holder.nameView.setText(nameResId);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView logoView;
        TextView nameView;
    }

}
