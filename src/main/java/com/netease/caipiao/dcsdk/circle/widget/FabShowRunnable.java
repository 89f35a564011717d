/*
 * Counterpart of the hide task: it runs only while the menu is closed. It sets a non-menu button
 * to VISIBLE before calling show, and shows the label when the label handles visibility changes.
 * The menu button itself is never shown this way, though its label may be.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.view.View;

import com.netease.caipiao.dcsdk.R;

class FabShowRunnable implements Runnable {
    final FloatingActionMenu menu;
    final FloatingActionButton button;
    final boolean animate;

    FabShowRunnable(FloatingActionMenu menu, FloatingActionButton button, boolean animate){
        this.menu = menu;
        this.button = button;
        this.animate = animate;
    }

    public void run(){
        if(!menu.isOpened()){
            if(button != menu.menuButton){
                button.setVisibility(View.VISIBLE);
                button.show(animate);
            }
            FabLabel label = (FabLabel)button.getTag(R.id.fab_label);
            if(label != null){
                if(label.handlesVisibilityChanges()){
                    label.show(animate);
                }
            }
        }
    }
}
