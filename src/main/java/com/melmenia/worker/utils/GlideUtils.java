/*
 * Loads an image with Glide into an ImageView, using a path that every overload prefixes with
 * Global.PicBaseURL by plain string concatenation. Nine overloads combine three request owners
 * (Activity, Fragment, Context) with three error options: no error image, an error resource id, or
 * an error Drawable.
 */
package com.melmenia.worker.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.config.Global;

public class GlideUtils {

    public static void glide(Activity activity, String url, ImageView iv) {
        // The url is simply appended to the base, so for example url "a/b.jpg" loads base +
        // "a/b.jpg". A null url becomes the text "null" in the path.
        Glide.with(activity).load(Global.PicBaseURL + url).into(iv);
    }

    public static void glide(Fragment fragment, String url, ImageView iv) {
        // Passing the fragment to Glide.with ties the request to that fragment's lifecycle rather
        // than the whole activity's.
        Glide.with(fragment).load(Global.PicBaseURL + url).into(iv);
    }

    public static void glide(Context context, String url, ImageView iv) {
        Glide.with(context).load(Global.PicBaseURL + url).into(iv);
    }

    public static void glide(Activity activity, String url, int resId, ImageView iv) {
        // error(resId) sets the image shown when loading fails; apart from that, the request
        // matches the plain Activity overload.
        Glide.with(activity).load(Global.PicBaseURL + url).error(resId).into(iv);
    }

    public static void glide(Fragment fragment, String url, int resId, ImageView iv) {
        Glide.with(fragment).load(Global.PicBaseURL + url).error(resId).into(iv);
    }

    public static void glide(Context context, String url, int resId, ImageView iv) {
        Glide.with(context).load(Global.PicBaseURL + url).error(resId).into(iv);
    }

    public static void glide(Activity activity, String url, Drawable drawable, ImageView iv) {
        // The Drawable variants behave like the resource-id ones but take an already-built
        // Drawable as the error image.
        Glide.with(activity).load(Global.PicBaseURL + url).error(drawable).into(iv);
    }

    public static void glide(Fragment fragment, String url, Drawable drawable, ImageView iv) {
        Glide.with(fragment).load(Global.PicBaseURL + url).error(drawable).into(iv);
    }

    public static void glide(Context context, String url, Drawable drawable, ImageView iv) {
        Glide.with(context).load(Global.PicBaseURL + url).error(drawable).into(iv);
    }
}
