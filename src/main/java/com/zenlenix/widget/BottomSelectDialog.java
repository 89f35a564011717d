/*
 * Shows a list of strings in a full-width dialog pinned to the bottom of the window and reports
 * the tapped row's position to an ItemListener. The list is inflated and bound in the constructor,
 * so the strings must be passed there, and a null list shows no rows. setCancelable and
 * setCanceledOnTouchOutside only store flags, which show applies to the Dialog and onBackPressed
 * checks. Item clicks go through Monitor hooks first and do not dismiss the dialog.
 */
package com.zenlenix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenix.AppResourceIds;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BottomSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * 选项列表
     */
    private List<String> itemStrings;
    /**
     * ListView布局
     */
    private View view;
    /**
     * ListView对象
     */
    private ListView listView;

    /**
     * Defaults: back does not close the dialog, and a touch outside does.
     */
    private boolean isCancelable = false;
    private boolean isCancelOutside = true;
    private ItemListener listener;
    private Context context;
    private int themeResId;

    public BottomSelectDialog(@NonNull Context context) {
        this(context, AppResourceIds.StyleRes.BottomDialogStyle, null);
    }

    public BottomSelectDialog(@NonNull Context context, List<String> stringList) {
        this(context, AppResourceIds.StyleRes.BottomDialogStyle, stringList);
    }

    public BottomSelectDialog(@NonNull Context context, @StyleRes int themeResId, List<String> stringList) {
        super(context, themeResId);
        this.context = context;
        this.themeResId = themeResId;
        this.itemStrings = stringList;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.pick_select_dialog, null);
        listView = (ListView) view.findViewById(AppResourceIds.IdRes.item_list);

        listView.setAdapter(new ItemAdapter(itemStrings));
        listView.setOnItemClickListener(this);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        // Anchors the window to the bottom and makes it full width, with a height that wraps the
        // list.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    @TransformedDCSDK
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When Monitor.onItemClick returns true the click is consumed and the listener is not
        // called; onItemClickEnd runs on both paths.
        if (Monitor.onItemClick(parent, view, position, id)) {
            Monitor.onItemClickEnd(null, null, 0, 0);
            return;
        }
        if (this.listener != null) {
            listener.onItemClick(position);
        }
        Monitor.onItemClickEnd(null, null, 0, 0);
    }

    @Override
    public void setCancelable(boolean cancel) {
        // Only stored here; show passes it to Dialog.
        isCancelable = cancel;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        isCancelOutside = cancel;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Dialog turns cancelable on when touching outside may close it, so back checks the stored
     * flag itself.
     */
    @Override
    public void onBackPressed() {
        if (isCancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        // Applied in this order so a false isCancelable cannot undo the outside-touch setting,
        // because Dialog closes on an outside touch only while it is cancelable.
        super.setCancelable(isCancelable);
        super.setCanceledOnTouchOutside(isCancelOutside);
        if (context != null) {
            super.show();
        }
    }

    @Keep
    public interface ItemListener {

        /**
         * 当选项按钮列表中的某一项被点击时执行
         * @param position
         */
        void onItemClick(int position);
    }


    private static class ViewHolder {
        private TextView titleView;
    }

    /**
     * 选项列表适配器
     */
    private class ItemAdapter extends BaseAdapter {
        private List<String> items;
        private LayoutInflater inflater;
        private ViewHolder holder;

        /**
         * A null list becomes an empty one, so getCount returns 0.
         */
        ItemAdapter(List<String> items){
            this.items = items;
            if(this.items == null){
                this.items = new ArrayList<>();
            }
            inflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a row is inflated and tagged with a new ViewHolder only when
            // convertView is null, otherwise the TextView stored in its tag is used.
            if(convertView == null){
                convertView = inflater.inflate(AppResourceIds.LayoutRes.pick_dialog_item,null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(AppResourceIds.IdRes.dialog_item_tv);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position));
            return convertView;
        }
    }
}
