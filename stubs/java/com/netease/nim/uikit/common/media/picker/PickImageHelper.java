/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers album or camera (and delete when given a listener). The chosen picture comes back to the
 * caller's onActivityResult(requestCode) as RESULT_OK with the String extra "file_path"; the
 * camera and album apps are other programs, so their answer is what a run hands back.
 */
public final class PickImageHelper {

    public interface OnClickDelListener {
        void onClickDel();
    }

    public static void showImagePicker(Activity activity, int requestCode, Object option) {
        showImagePicker(activity, requestCode, option, null);
    }

    public static void showImagePicker(final Activity activity, final int requestCode, Object option,
                                       final OnClickDelListener delListener) {
        final List<String> items = new ArrayList<>();
        items.add("从相册选择");
        items.add("拍照");
        if (delListener != null) {
            items.add("删除");
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 2) {
                            delListener.onClickDel();
                        } else if (which == 0) {
                            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
                        } else {
                            activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), requestCode);
                        }
                    }
                })
                .show();
    }
}
