package com.zenlenix.inject;

import android.support.annotation.Keep;
import android.support.annotation.StyleRes;

/**
 * 动画
 */
@Keep
public interface IDialogAnim {

    /**
     * dialog大卡片进出动画
     *
     * @return style id
     */
    @StyleRes
    int getDialogBigCardAnim();

    /**
     * dialog小卡片进出动画
     *
     * @return style id
     */
    @StyleRes
    int getDialogSmallCardAnim();
}
