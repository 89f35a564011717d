/*
 * Turns view interactions into Events added to EventCache: view clicks, check changes, list, group
 * and child item clicks, dialog button clicks, long clicks and touches on listed custom views.
 * Most click events are also passed to CustomDataDispatcher with VIEW_CLICK or LIST_ITEM_CLICK
 * before being cached. onViewClick stores the clicked view on Sprite and every click-end callback
 * clears it. All boolean handlers return false, and several callbacks do nothing.
 */
package com.netease.caipiao.dcsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.netease.caipiao.dcsdk.customdata.CustomDataDispatcher;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.EventType;
import com.netease.lede.bytecode.monitor.ViewCallbacks;

public class ViewEventTracker implements ViewCallbacks {
    /**
     * downX and downY hold the last ACTION_DOWN position and are shared by all watched views;
     * touchSlop is in pixels.
     */
    private float downX = 0, downY = 0, touchSlop;

    public ViewEventTracker() {
        // 25 dp converted to pixels, e.g. 50 px at density 2.0; Sprite's application context must
        // be available when this tracker is built.
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                Sprite.getInstance().getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * AdapterView item clicks are reported through onItemClick, and EditText clicks are never
     * reported.
     */
    private boolean isIgnoredForClick(View view) {
        return view == null || view instanceof AdapterView<?> || view instanceof EditText;
    }

    private boolean isIgnoredForLongClick(View view) {
        return view == null || view instanceof EditText;
    }

    @Override
    public boolean onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check changes are only recorded while AppLifecycleTracker.resumed is set.
        if (buttonView != null && AppLifecycleTracker.resumed) {
            Event event = Event.fromCompoundButtonClick(buttonView);
            CustomDataDispatcher.INSTANCE.dispatch(buttonView, EventType.VIEW_CLICK, event);
            EventCache.getInstance().add(event);
        }
        return false;
    }

    @Override
    public boolean onCheckedChanged(RadioGroup group, int checkedId) {
        if (group != null && AppLifecycleTracker.resumed) {
           // Radio group events go straight to the cache without passing through
           // CustomDataDispatcher.
           Event event = Event.fromRadioGroupClick(group, checkedId);
            EventCache.getInstance().add(event);
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (v != null) {
            Event event = Event.fromItemClick(v, groupPosition, childPosition);
            CustomDataDispatcher.INSTANCE.dispatch(v, EventType.LIST_ITEM_CLICK, event);
            EventCache.getInstance().add(event);
        }

        return false;
    }

    @Override
    public void onChildClickEnd(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Sprite.getInstance().setClickingView(null);
    }

    @Override
    public boolean onDialogClick(DialogInterface dialog, int which) {
        if (dialog != null && dialog instanceof AlertDialog) {
            // The AlertDialog button for which is reported as a plain view click.
            Button button = ((AlertDialog) dialog).getButton(which);
            Event event = Event.fromClick(button);
            CustomDataDispatcher.INSTANCE.dispatch(button, EventType.VIEW_CLICK, event);
            EventCache.getInstance().add(event);
        }

        return false;
    }

    @Override
    public void onDialogClickEnd(DialogInterface dialog, int which) {
        Sprite.getInstance().setClickingView(null);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (v != null) {
            // -1 as the child position marks a group-level click, while onItemClick passes -1 as
            // the group.
            Event event = Event.fromItemClick(v, groupPosition, -1L);
            CustomDataDispatcher.INSTANCE.dispatch(v, EventType.LIST_ITEM_CLICK, event);
            EventCache.getInstance().add(event);
        }

        return false;
    }

    @Override
    public void onGroupClickEnd(ExpandableListView parent, View v, int groupPosition, long id) {
        Sprite.getInstance().setClickingView(null);
    }

    @Override
    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (view != null) {
            Event event = Event.fromItemClick(view, -1, position);
            CustomDataDispatcher.INSTANCE.dispatch(view, EventType.LIST_ITEM_CLICK, event);
            EventCache.getInstance().add(event);
        }

        return false;
    }

    @Override
    public void onItemClickEnd(AdapterView<?> parent, View view, int position, long id) {
        Sprite.getInstance().setClickingView(null);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (view != null) {
            // Long clicks on items are cached without dispatch.
            Event event = Event.fromItemLongClick(view, position, id);
            EventCache.getInstance().add(event);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public boolean onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onStopTrackingTouch(SeekBar seekBar) {
        return false;
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        // Only listed custom view classes are tracked, and only while custom view watching is on.
        if (Sprite.getInstance().isWatchCustomViews() && view != null && event != null && Sprite.getInstance().getCustomViews().contains(view.getClass().getSimpleName())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Example with touchSlop 50: down at (10,10), up at (30,15) gives spans 20 and
                    // 5, a click; up at (10,80) gives span 70 in y, a scroll with (0,70).
                    float x = event.getX();
                    float y = event.getY();
                    float xSpan = x - downX;
                    float ySpan = y - downY;
                    // movement within the slop counts as a click, otherwise as a scroll
                    if (Math.abs(xSpan) < touchSlop && Math.abs(ySpan) < touchSlop) {
                        EventCache.getInstance().add(Event.fromClick(view));
                    } else {
                        EventCache.getInstance().add(Event.fromScroll(view,xSpan, ySpan));
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onViewClick(View view) {
        if (view != null) {
            // Set before the ignore check, so ignored views still become the clicking view until
            // onViewClickEnd clears it.
            Sprite.getInstance().setClickingView(view);

            if (!isIgnoredForClick(view)) {
                Event event = Event.fromClick(view);
                CustomDataDispatcher.INSTANCE.dispatch(view, EventType.VIEW_CLICK, event);
                EventCache.getInstance().add(event);
            }
        }

        return false;
    }

    @Override
    public void onViewClickEnd(View view) {
        Sprite.getInstance().setClickingView(null);
    }

    @Override
    public void onViewLongClick(View view) {
        // EditText is excluded here, but AdapterViews still report long clicks.
        if (view != null && !isIgnoredForLongClick(view)) {
            Event event = Event.fromLongClick(view);
            EventCache.getInstance().add(event);
        }
    }

    @Override
    public boolean rnJsRespond(View view, int id, int type, boolean success) {
        return false;
    }
}
