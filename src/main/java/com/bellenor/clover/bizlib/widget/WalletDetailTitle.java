/*
 * Builds a fixed-height title bar that shows gold and diamond amounts, a back button and an info
 * button. Construction inflates a layout, looks up its child views and applies dark styling if the
 * DarkMode attribute asked for it. It then sets the back button's visibility from hasExit and adds
 * the inflated view as the only child. After that, the public setters only change text, listeners
 * or visibility on the stored views. Styling is chosen once, so darkMode and hasExit must be known
 * before initView runs.
 */
package com.bellenor.clover.bizlib.widget;

import com.bellenor.clover.bizlib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;

public class WalletDetailTitle extends RelativeLayout {

    private TextView goldText;
    private TextView diamondText;
    private ImageView backButton;
    private ImageView infoButton;

    /**
     * Both flags are read only inside initView, and there is no setter, so changing them after
     * construction has no effect on the views.
     */
    private boolean darkMode = false;
    private boolean hasExit = false;

    /**
     * This code-only constructor reads no attributes, so darkMode and hasExit both stay false and
     * the back button stays invisible until setLeftBtnVisible(true) is called.
     */
    public WalletDetailTitle(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WalletDetailTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WalletDetailTitle);
        darkMode = typedArray.getBoolean(R.styleable.WalletDetailTitle_DarkMode, false);
        // The attribute defaults to true, unlike the field's false, so a title declared in XML
        // shows its back button unless hasExit is set to false.
        hasExit = typedArray.getBoolean(R.styleable.WalletDetailTitle_hasExit, true);
        typedArray.recycle();
        // Must follow the attribute reads, because initView styles the views from darkMode and
        // hasExit.
        initView(context);
    }

    private void initView(final Context context) {
        // Inflated without a parent, so the layout's own root size is not applied; explicit layout
        // params are set below before addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.bizlib_wallet_detail_title,null);
        backButton=rootView.findViewById(R.id.back_iv);
        infoButton=rootView.findViewById(R.id.info_iv);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on every tap, places it at the top-right corner, pushes it
                // down 40dp and insets it 12dp from the right edge; it closes on back or on a
                // touch outside.
                CustomDialog dialog=new CustomDialog(context);
                View dialogContentView = LayoutInflater.from(context).inflate(R.layout.bizlib_dialog_title_info,null);
                dialog.setContentView(dialogContentView);
                dialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
                dialog.getWindow().getAttributes().y+= Tools.getPixelByDip(40);
                dialog.getWindow().getDecorView().setPadding(0,0, Tools.getPixelByDip(12),0);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
        });
        goldText=rootView.findViewById(R.id.gold_tv);
        diamondText=rootView.findViewById(R.id.diamond_tv);
        // Full width and 46dp tall.
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,Tools.getPixelByDip(46)));

        //darkMode
        if(darkMode){
            rootView.findViewById(R.id.root).setBackground(Tools.getDrawable(R.color.transparent));
            backButton.setImageDrawable(Tools.getDrawable(R.drawable.icon_back_white_transparent_bg));
            infoButton.setImageDrawable(Tools.getDrawable(R.drawable.icon_big_info_white));
            rootView.findViewById(R.id.gold_ll).setBackground(Tools.getDrawable(R.drawable.shape_round_rect_dark_blue));
            rootView.findViewById(R.id.gold_ll).setPadding(Tools.getPixelByDip(5),0,Tools.getPixelByDip(5),0);
            goldText.setTextColor(Tools.getColor(R.color.white));
            // The plus icon is made visible only in dark mode; otherwise it keeps whatever
            // visibility the layout gives it.
            rootView.findViewById(R.id.plus_iv).setVisibility(VISIBLE);
            rootView.findViewById(R.id.diamond_ll).setBackground(Tools.getDrawable(R.drawable.shape_round_rect_dark_blue));
            diamondText.setTextColor(Tools.getColor(R.color.white));
        }

        setLeftBtnVisible(hasExit);

        addView(rootView);
    }

    public void setGoldAndDiamond(long gold, long diamond) {
        // Amounts above 99999999 are replaced by a fixed string resource: 100000000 shows that
        // string, while 99999999 and any smaller value, negatives included, show as plain digits.
        if (gold > 99999999) {
            goldText.setText(Tools.getString(R.string.bizlib_up_max_coin_value));
        } else {

            goldText.setText(String.valueOf(gold));
        }
        if (diamond > 99999999) {
            diamondText.setText(Tools.getString(R.string.bizlib_up_max_coin_value));
        } else {
            diamondText.setText(String.valueOf(diamond));
        }
    }

    public void setLeftBtnListener(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setGoldListener(OnClickListener onClickListener) {
        // The listener goes on the gold TextView itself, not on the gold_ll container that dark
        // mode restyles.
        goldText.setOnClickListener(onClickListener);
    }

    public void setDiamondListener(OnClickListener onClickListener) {
        diamondText.setOnClickListener(onClickListener);
    }

    public void setLeftBtnVisible(boolean flag) {
        // INVISIBLE rather than GONE keeps the space the button takes in layout when it is hidden.
        backButton.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

}
