/*
 * Draws a map pin bitmap: a tinted pin background whose head carries a ring split into left and
 * right colored halves, a filled inner disc, white outlines and ticks, and a logo centered in the
 * disc.
 */
package com.talvabex.charge.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.talvabex.charge.R;
import com.talvabex.shared.GuiUtils;

public class MapPinUtils {
    public static final int CITY_LOGO_SIZE_DP = 26;
    public static final int CIRCLE_RADIUS_DP = 20;

    public static Bitmap getMapPin(Context context, @ColorInt int basePinColor, @ColorInt int leftFillColor, @ColorInt int rightFillColor, @DrawableRes int circleLogo, @ColorInt int circleBackgroundColor) {
        // The Canvas below draws straight into this bitmap, which is also the return value, so it
        // must be mutable or new Canvas throws IllegalStateException.
        Bitmap mapPinBackgroundBitmap = ResourceUtil.getBitmap(context, R.drawable.ic_pin_generic, basePinColor, GuiUtils.dpToPx(56));

        Paint backgroundCircleFill = new Paint();
        Paint pinLeftFillPaint = new Paint();
        Paint pinRightFillPaint = new Paint();

        backgroundCircleFill.setColor(circleBackgroundColor);
        pinLeftFillPaint.setColor(leftFillColor);
        pinRightFillPaint.setColor(rightFillColor);

        int circleRadius = GuiUtils.dpToPx(CIRCLE_RADIUS_DP);
        int circleLogoSize = GuiUtils.dpToPx(CITY_LOGO_SIZE_DP);

        Canvas canvas = new Canvas(mapPinBackgroundBitmap);
        // circleLogo must be a resource BitmapFactory can decode; for anything else decodeResource
        // returns null and the size reads below throw NullPointerException.
        Bitmap circleLogoBitmap = BitmapFactory.decodeResource(context.getResources(), circleLogo);

        int circleCenterX = canvas.getWidth() / 2;
        // The circle center sits the radius plus 2dp below the top, which is 22dp, so the outer
        // circle spans 2dp to 42dp vertically.
        int circleCenterY = circleRadius + GuiUtils.dpToPx(5 - 3);

        float ratio = (float) circleLogoBitmap.getWidth() / (float) circleLogoBitmap.getHeight();

        float logoWidth;
        float logoHeight;

        // The longer side becomes 26dp and the other keeps the aspect ratio. A 200×100 logo gives
        // ratio 2 and a 26×13dp rect; a square logo takes the else branch and fills 26×26dp.
        if (circleLogoBitmap.getWidth() > circleLogoBitmap.getHeight()) {
            logoWidth = circleLogoSize;
            logoHeight = (1.0f / ratio) * logoWidth;
        } else {
            logoHeight = circleLogoSize;
            logoWidth = logoHeight * ratio;
        }

        RectF logoRect = new RectF(circleCenterX - logoWidth / 2, circleCenterY - logoHeight / 2, circleCenterX + logoWidth / 2, circleCenterY + logoHeight / 2);
        RectF circleBoundingBox = new RectF(circleCenterX - circleRadius, circleCenterY - circleRadius, circleCenterX + circleRadius, circleCenterY + circleRadius);

        // Wedges drawn from the center: starting at -90° (top) and sweeping 180° clockwise fills
        // the right half, while starting at 90° (bottom) fills the left half.
        canvas.drawArc(circleBoundingBox, -90, 180, true, pinRightFillPaint);
        canvas.drawArc(circleBoundingBox, 90, 180, true, pinLeftFillPaint);

        Paint foreground = new Paint();
        foreground.setStyle(Paint.Style.STROKE);
        foreground.setFlags(Paint.ANTI_ALIAS_FLAG);

        foreground.setColor(ContextCompat.getColor(context, android.R.color.white));

        // The 16dp disc covers the wedge centers, leaving only a 4dp ring in the split colors.
        canvas.drawCircle(circleCenterX, circleCenterY, GuiUtils.dpToPx(16), backgroundCircleFill);

        foreground.setStrokeWidth(GuiUtils.dpToPx(1));
        canvas.drawCircle(circleCenterX, circleCenterY, GuiUtils.dpToPx(16), foreground);

        foreground.setStrokeWidth(GuiUtils.dpToPx(1));
        canvas.drawCircle(circleCenterX, circleCenterY, GuiUtils.dpToPx(CIRCLE_RADIUS_DP), foreground);

        // Ticks mark where the halves meet. The top one spans 2dp to 6dp and the bottom one 38dp
        // to 42dp, matching the ring between the 16dp and 20dp circles around the 22dp center.
        canvas.drawLine(circleCenterX, GuiUtils.dpToPx(2), circleCenterX, GuiUtils.dpToPx(6), foreground);
        canvas.drawLine(circleCenterX, 2 * circleRadius - GuiUtils.dpToPx(2), circleCenterX, 2 * circleRadius + GuiUtils.dpToPx(2), foreground);

        // A null source rect draws the whole logo scaled into logoRect; it is drawn last so it
        // sits on top of the disc.
        canvas.drawBitmap(circleLogoBitmap, null, logoRect, null);

        return mapPinBackgroundBitmap;
    }
}
