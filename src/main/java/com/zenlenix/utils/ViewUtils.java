/*
 * Reports where a view sits on screen as a Rect built from its top-left screen position and its
 * current size, or null for a null view.
 */
package com.zenlenix.utils;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

public final class ViewUtils {

    @Nullable
    public static Rect getScreenBounds(@Nullable View view) {
        if (view == null) {
            return null;
        }

        // getLocationOnScreen fills x then y; a view not yet laid out has width and height 0.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new Rect(location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

}
