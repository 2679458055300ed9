// Stand-in for the virtual joystick library (not served here): a round pad that turns a touch into
// an angle (0 east, 90 north, counter-clockwise) and a strength (0 at the centre, 100 at the rim).
package io.github.controlwear.virtual.joystick.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class JoystickView extends View {
    public interface OnMoveListener { void onMove(int angle, int strength); }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMoveListener listener;

    public JoystickView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnMoveListener(OnMoveListener listener) { this.listener = listener; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = getHeight() / 2f - event.getY();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
        int angle = up ? 0 : (int) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        int strength = up || radius == 0 ? 0 : (int) Math.min(100, Math.hypot(dx, dy) * 100 / radius);
        // Reports once per touch event, while the library repeats onMove on a timer as long as the
        // stick is held.
        if (listener != null) listener.onMove(angle, strength);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 6f, paint);
    }
}
