/*
 * Forwards a click to the button's own clickListener, passing the button rather than the clicked
 * view; does nothing when none is set.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.view.View;

class FabClickListener implements View.OnClickListener{
    final FloatingActionButton button;
    FabClickListener(FloatingActionButton button){
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if(button.clickListener != null){
            button.clickListener.onClick(button);
        }
    }
}
