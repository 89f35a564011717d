/*
 * Supplies 0 for both dialog animation styles, so no style resource is given.
 */
package com.zenlenix.inject;

/**
 * 默认对话框动画，不指定样式
 */
public class DefaultDialogAnim implements IDialogAnim {

    @Override
    public int getDialogBigCardAnim() {
        return 0;
    }

    @Override
    public int getDialogSmallCardAnim() {
        return 0;
    }
}
