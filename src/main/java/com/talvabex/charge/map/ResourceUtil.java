/*
 * Turns a drawable resource into a tinted Bitmap. The public getBitmap loads the drawable through
 * AppCompatResources and tints it, using the platform tint on API 21 and up or a SRC_IN colour
 * filter on older versions. It then converts by drawable type: a BitmapDrawable hands back its own
 * bitmap, and the two vector types are drawn onto a new ARGB_8888 canvas by the private overloads.
 */
package com.talvabex.charge.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.content.res.AppCompatResources;

public class ResourceUtil {

    public static Bitmap getBitmap(Context context, @DrawableRes int drawableResId, @ColorInt int tintColor, int sizeInPx) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);

        // SRC_IN keeps the drawable's alpha and replaces its colours with tintColor, which is the
        // same mode that setTint uses by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(tintColor);
        } else {
            drawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        }

        // Any drawable that is none of the three handled types is rejected with an
        // IllegalArgumentException.
        if(drawable instanceof BitmapDrawable){
            drawable.setBounds(0, 0, sizeInPx, sizeInPx);
            return((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            return getBitmap((VectorDrawableCompat) drawable, sizeInPx);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable, sizeInPx);
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }

    /**
     * A positive sizePx gives a square bitmap of that size, and zero or less keeps the intrinsic
     * size: a 24 by 32 vector with sizePx 0 gives a 24 by 32 bitmap. The bounds are set to the
     * canvas size so that the vector, with its tint, fills the whole bitmap.
     */
    @TargetApi(21)
    private static Bitmap getBitmap(VectorDrawable vectorDrawable, int sizePx) {
        int width = vectorDrawable.getIntrinsicWidth();
        int height = vectorDrawable.getIntrinsicHeight();
        if(sizePx > 0){
            height = sizePx;
            width = sizePx;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * The same steps as the platform overload, for the support library's vector type.
     */
    private static Bitmap getBitmap(VectorDrawableCompat vectorDrawable, int sizePx) {
        int width = vectorDrawable.getIntrinsicWidth();
        int height = vectorDrawable.getIntrinsicHeight();
        if(sizePx > 0){
            height = sizePx;
            width = sizePx;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

}
