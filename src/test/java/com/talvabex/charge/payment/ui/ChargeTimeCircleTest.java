package com.talvabex.charge.payment.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The time ring of the fixed time limit follows a finger around it, lap after lap. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTimeCircleTest {
    private static final int SIZE = 400;
    private ChargeTimeCircle circle;

    @Before
    public void layOut() {
        circle = new ChargeTimeCircle(RuntimeEnvironment.getApplication());
        circle.layout(0, 0, SIZE, SIZE);
    }

    /** Each slot is 45 degrees clockwise from the left; a finger early in the next slot, off the axes, moves one step. */
    @Test
    public void dragAroundTheRingSelectsTheTouchedSlots() {
        circle.setValues(new int[]{10, 20, 30, 40, 50, 60, 70, 80});
        for (int degrees : new int[]{55, 100, 145, 190}) {
            drag(degrees);
        }
        assertEquals(50, circle.getSelectedTime());
    }

    /** In the third lap only the current slot is highlighted; shorter values then clamp the selection. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterLapsHighlightTheirSlotAndShorterValuesClampIt() {
        int[] values = new int[20];
        for (int i = 0; i < values.length; i++) {
            values[i] = 15 * (i + 1);
        }
        circle.setValues(values);
        for (int index = 2; index <= 17; index++) {
            drag((index - 1) % 8 * 45 + 10);
        }
        assertEquals(16, circle.getSelectedIndex());
        int[] firstSlot = point(30, 0.88f);
        assertEquals(0xFF1F6CB8, draw().getPixel(firstSlot[0], firstSlot[1]));

        final List<Integer> chosen = new ArrayList<>();
        circle.setCallback(chosen::add);
        circle.setValues(new int[]{5, 10, 15, 20});
        draw();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, circle.getSelectedIndex());
        assertEquals(20, (int) chosen.get(0));
    }

    private void drag(int degrees) {
        int[] at = point(degrees, 0.8f);
        long time = SystemClock.uptimeMillis();
        circle.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
    }

    /** The point that many degrees clockwise from the left edge, at that part of the radius. */
    private static int[] point(double degrees, float radius) {
        double r = SIZE / 2 * radius;
        return new int[]{(int) Math.round(SIZE / 2 - r * Math.cos(Math.toRadians(degrees))),
                (int) Math.round(SIZE / 2 - r * Math.sin(Math.toRadians(degrees)))};
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        return bitmap;
    }
}
