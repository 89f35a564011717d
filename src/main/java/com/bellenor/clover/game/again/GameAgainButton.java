/*
 * Behaves as the support library's compat button; each of its three constructors only passes its
 * arguments to the matching superclass constructor.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class GameAgainButton extends AppCompatButton {

    public GameAgainButton(Context context) {
        super(context);
    }

    public GameAgainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameAgainButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
