/*
 * A tab button built as a FrameLayout with three stacked children: a full-width coloured strip
 * pinned to the bottom, a bottom-centred image, and a small round red badge text that stays hidden
 * until set. initView creates and adds them in that order, so the badge draws over the image and
 * the image over the strip. setBottomHeight and setBottomColor restyle the strip. setImage gives
 * the image both its picture and its layout params. The checked flag is only stored and read back;
 * nothing here changes a child's look when it flips.
 */
package com.bellenor.clover.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;

/**
 * 底部切换按钮
 */
public class BottomTabView extends FrameLayout {

    public BottomTabView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BottomTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private boolean checked;
    
    private int bottomHeight;

    private LinearLayout bottomLayout;
    private ImageView tabImage;
    private TextView scriptText;
    
    /**
     * Children are added strip, image, badge; FrameLayout draws later children on top, so
     * reordering the addView calls changes what covers what.
     */
    private void initView(Context context){
        bottomLayout = new LinearLayout(context);
        tabImage = new ImageView(context);
        
        scriptText = new TextView(context);
        scriptText.setTextColor(Color.WHITE);
        scriptText.setTextSize(9);
        scriptText.setGravity(Gravity.CENTER);
        // The badge is a 16dp square centred in the frame; FrameLayout adds the 8dp left margin to
        // the centred position, so the badge sits 8dp right of centre.
        LayoutParams lp = new LayoutParams(Tools.getPixelByDip(16), Tools.getPixelByDip(16), Gravity.CENTER);
        lp.setMargins(Tools.getPixelByDip(8), 0, 0, 0);
        scriptText.setLayoutParams(lp);
        scriptText.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_red));
        scriptText.setVisibility(GONE);

        addView(bottomLayout);
        addView(tabImage);
        addView(scriptText);

        // Height goes through setBottomHeight so the strip gets layout params pinning it to the
        // bottom; without that call the strip would keep default params.
        bottomHeight = Tools.getPixelByDip(50);
        setBottomHeight(bottomHeight);
        setBottomColor(Color.WHITE);
    }
    
    public void setImage(@DrawableRes int imgRes){
        tabImage.setImageResource(imgRes);

        // The image sits bottom-centred, 18dp above the bottom edge to leave the tab's label below
        // it, so a tall image can rise above the strip.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        lp.setMargins(0, 0, 0, Tools.getPixelByDip(18));
        tabImage.setLayoutParams(lp);
    }

    /**
     * Takes pixels, not dp, and replaces the strip's layout params on each call.
     */
    public void setBottomHeight(int height){
        bottomHeight = height;
        bottomLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }
    
    public void setBottomColor(@ColorInt int color){
        bottomLayout.setBackgroundColor(color);
    }
    
    public boolean isChecked(){
        return checked;
    }
    
    public void setChecked(boolean checked){
        this.checked = checked;
    }
    
    /**
     * Any call makes the badge visible; only hideScriptText hides it again.
     */
    public void setScriptText(String str){
        scriptText.setText(str);
        scriptText.setVisibility(VISIBLE);
    }
    
    public void hideScriptText(){
        scriptText.setVisibility(GONE);
    }
}
