/*
 * Static helpers that hand an image URL to Glide, bound to an Activity, Fragment, support
 * Fragment, FragmentActivity or Context so the request follows that owner's lifecycle. Each
 * ImageView variant shows the given drawable resource as a placeholder while the URL loads. The
 * loadImageWithOutCache variants also set a signature built from the current time in milliseconds,
 * so a later call does not match entries cached by earlier calls. One variant skips the view and
 * delivers the decoded full-size Bitmap to a LoadImageListener.
 */
package com.zenlenix.image;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 加载图片
 */
@Keep
public class ImageHelper {

    public static void loadImage(Activity activity, String url, ImageView imageView, @DrawableRes int defaultImg) {
        // The placeholder stays in the view until the loaded image replaces it;
        // Glide.with(activity) stops the request along with the activity.
        RequestOptions options = new RequestOptions().placeholder(defaultImg);
        Glide.with(activity).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg);
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    /**
     * With a Context, Glide picks the lifecycle from what the context is, so an application
     * context gives a request not tied to any screen.
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, String url, final LoadImageListener listener) {
        // Requests a Bitmap at its original size (SIZE_ORIGINAL), not scaled to any view, and sets
        // no placeholder.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    // Only onResourceReady is overridden, so the listener hears about success
                    // only, and onProgress is never called from here.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null listener is allowed; the loaded bitmap is then dropped.
                        if (listener != null) {
                            listener.onReceivedImage(resource);
                        }
                    }
                });
    }

    /**
     * Support-library FragmentActivity variant; the request follows that activity's lifecycle.
     */
    public static void loadImage(FragmentActivity fragment, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg);
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    /**
     * Support-library Fragment variant, kept apart from the framework Fragment overload above.
     */
    public static void loadImage(android.support.v4.app.Fragment fragment, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg);
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    public static void loadImageWithOutCache(Activity activity, String url, ImageView imageView, @DrawableRes int defaultImg) {
        // The time signature changes the cache key: a call at 1000 ms gets key 1000 and a call at
        // 1500 ms gets key 1500, so the second does not reuse the first's cached image.
        RequestOptions options = new RequestOptions().placeholder(defaultImg).signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(activity).load(url).apply(options).into(imageView);
    }

    public static void loadImageWithOutCache(Fragment fragment, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg).signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    public static void loadImageWithOutCache(Context context, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg).signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImageWithOutCache(FragmentActivity fragment, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg).signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }

    public static void loadImageWithOutCache(android.support.v4.app.Fragment fragment, String url, ImageView imageView, @DrawableRes int defaultImg) {
        RequestOptions options = new RequestOptions().placeholder(defaultImg).signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(fragment).load(url).apply(options).into(imageView);
    }
}
