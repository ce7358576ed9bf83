// Stand-in for the Google Maps API (a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The view of a SupportMapFragment: a plain background in the map type's colour, each marker as
 * its icon (or a dot), and the open info window as a label above its marker. A tap reaches the info
 * window, else the topmost marker under it, else the map; a long press reaches the map; a drag pans
 * the camera and reports camera idle when the finger lifts.
 */
final class MapCanvasView extends View {

    private final GoogleMap map;
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final RectF infoWindowRect = new RectF();
    private boolean panning;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        map.attach(this);
        // Only tap, long press and drag are handled. Unlike the real Google Maps view, there is no
        // pinch or double-tap zoom and no fling, so the camera moves only while a finger drags.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                MapCanvasView.this.map.longClickMap(MapCanvasView.this.map.fromScreen(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panning = true;
                MapCanvasView.this.map.panBy(distanceX, distanceY);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (panning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            panning = false;
            map.cameraIdle();
        }
        return handled || super.onTouchEvent(event);
    }

    private void tap(float x, float y) {
        Marker open = map.getInfoWindowMarker();
        if (open != null && infoWindowRect(open).contains(x, y)) {
            map.clickInfoWindow(open);
            return;
        }
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markerRect(markers.get(i)).contains(x, y)) {
                map.clickMarker(markers.get(i));
                return;
            }
        }
        map.clickMap(map.fromScreen(x, y));
    }

    private Bitmap icon(Marker marker) {
        BitmapDescriptor icon = marker.getOptions().getIcon();
        return icon != null ? icon.getBitmap(getResources()) : null;
    }

    private RectF markerRect(Marker marker) {
        PointF p = map.toScreen(marker.getPosition());
        Bitmap bitmap = icon(marker);
        if (bitmap == null) {
            float r = 12 * density;
            return new RectF(p.x - r, p.y - r, p.x + r, p.y + r);
        }
        MarkerOptions options = marker.getOptions();
        float left = p.x - options.getAnchorU() * bitmap.getWidth();
        float top = p.y - options.getAnchorV() * bitmap.getHeight();
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    private RectF infoWindowRect(Marker marker) {
        RectF rect = markerRect(marker);
        String title = marker.getTitle() != null ? marker.getTitle() : "";
        float halfWidth = paint.measureText(title) / 2 + 8 * density;
        float bottom = rect.top - 4 * density;
        infoWindowRect.set(rect.centerX() - halfWidth, bottom - 32 * density, rect.centerX() + halfWidth, bottom);
        return infoWindowRect;
    }

    /**
     * Fills the view with one flat colour per map type, where the real map draws tiles with roads
     * and labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_SATELLITE:
                canvas.drawColor(0xFF2E4A2E);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                canvas.drawColor(0xFF4A5D6E);
                break;
            default:
                canvas.drawColor(0xFFE8E4D8);
                break;
        }
        for (Marker marker : map.getMarkers()) {
            Bitmap bitmap = icon(marker);
            RectF rect = markerRect(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFD32F2F);
                canvas.drawCircle(rect.centerX(), rect.centerY(), 6 * density, paint);
            }
        }
        Marker open = map.getInfoWindowMarker();
        if (open != null) {
            RectF rect = infoWindowRect(open);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(open.getTitle() != null ? open.getTitle() : "", rect.centerX(),
                    rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
