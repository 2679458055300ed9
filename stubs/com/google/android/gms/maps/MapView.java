// Stand-in for the Maps SDK's MapView (no renderer is served here): a plain background with the
// map's lines and markers, projected around the camera target; a tap or a long press reports the
// point under the finger. The map is ready at once.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (map.clickListener != null) map.clickListener.onMapClick(fromScreen(e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.longClickListener != null) map.longClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
            }
        });
    }

    public interface OnMapReadyCallback { void onMapReady(GoogleMap map); }

    public void getMapAsync(OnMapReadyCallback callback) { callback.onMapReady(map); }

    /** Degrees of longitude per pixel at the camera's zoom (256 pixels show the world at zoom 0). */
    private double degreesPerPixel() { return 360.0 / (256 * Math.pow(2, map.zoom)); }

    public LatLng fromScreen(float x, float y) {
        double d = degreesPerPixel();
        return new LatLng(map.target.latitude - (y - getHeight() / 2f) * d, map.target.longitude + (x - getWidth() / 2f) * d);
    }

    public float[] toScreen(LatLng p) {
        double d = degreesPerPixel();
        return new float[] {(float) (getWidth() / 2f + (p.longitude - map.target.longitude) / d),
                (float) (getHeight() / 2f - (p.latitude - map.target.latitude) / d)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return gestures.onTouchEvent(event); }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        paint.setStrokeWidth(6);
        for (GoogleMap.Polyline line : map.polylines) {
            for (int i = 1; i < line.points.size(); i++) {
                float[] a = toScreen(line.points.get(i - 1)), b = toScreen(line.points.get(i));
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        for (GoogleMap.Marker marker : map.markers) {
            float[] p = toScreen(marker.position);
            canvas.drawCircle(p[0], p[1], 14, paint);
        }
    }
}
