package com.zenlenix.image;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

/**
 * 加载图片回调
 */
@Keep
public interface LoadImageListener {

    /**
     * 图片下载完毕后回调用
     *
     * @param bitmap 图片的bitmap
     */
    void onReceivedImage(Bitmap bitmap);

    /**
     * 图片下载进度回调
     *
     * @param percent 进度百分比
     */
    void onProgress(int percent);
}
