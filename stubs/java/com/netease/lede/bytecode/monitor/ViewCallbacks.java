/*
 * Stand-in for the analytics bytecode monitor (outside code that cannot be had here): what a view
 * event tracker hears from Monitor.
 */
package com.netease.lede.bytecode.monitor;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

public interface ViewCallbacks {
    boolean onCheckedChanged(CompoundButton button, boolean checked);

    boolean onCheckedChanged(RadioGroup group, int checkedId);

    boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);

    void onChildClickEnd(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);

    boolean onDialogClick(DialogInterface dialog, int which);

    void onDialogClickEnd(DialogInterface dialog, int which);

    boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id);

    void onGroupClickEnd(ExpandableListView parent, View view, int groupPosition, long id);

    boolean onItemClick(AdapterView<?> parent, View view, int position, long id);

    void onItemClickEnd(AdapterView<?> parent, View view, int position, long id);

    void onItemLongClick(AdapterView<?> parent, View view, int position, long id);

    void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    boolean onMenuItemClick(MenuItem item);

    void onNothingSelected(AdapterView<?> parent);

    boolean onOptionsItemSelected(Activity activity, MenuItem item);

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    boolean onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    boolean onStopTrackingTouch(SeekBar seekBar);

    boolean onTouchEvent(View view, MotionEvent event);

    boolean onViewClick(View view);

    void onViewClickEnd(View view);

    void onViewLongClick(View view);

    boolean rnJsRespond(View view, int id, int type, boolean success);
}
