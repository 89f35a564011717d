/*
 * Shows a placeholder made from the empty_view layout resource: the layout is inflated, stretched
 * to fill this vertical LinearLayout, and its image, hint text and button are found by id. Both
 * constructors run the same setup, so the setters work straight after construction. Each setter
 * forwards to one of those child views; a missing id in the layout would leave its field null.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.AppResourceIds;

public class EmptyView extends LinearLayout {

    private Button                actionButton;
    private TextView              hintText;
    private ImageView             iconImage;

    public EmptyView(Context context) {
        super(context);
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // the MATCH_PARENT params below.
        View root = LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutRes.empty_view, null);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Lookups run after addView so they search the inflated children.
        iconImage = (ImageView) findViewById(AppResourceIds.IdRes.empty_image);
        hintText = (TextView) findViewById(AppResourceIds.IdRes.empty_hint_text);
        actionButton = (Button) findViewById(AppResourceIds.IdRes.empty_button);
    }

    public void setBtnListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
    
    public void setBtnText(String  text){
        actionButton.setText(text);
    }
    
    public void setBtnVisiable(boolean isVisiable){
        // false uses GONE, so the hidden button takes no space in the layout.
        actionButton.setVisibility(isVisiable?VISIBLE:View.GONE);
    }

    public void setIcon(int resId) {
        iconImage.setImageResource(resId);
    }

    public void setText(String text) {
        hintText.setText(text);
    }


}
