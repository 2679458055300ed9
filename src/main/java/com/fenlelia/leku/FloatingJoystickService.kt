/*
 * Shows a draggable overlay window with a joystick, and turns joystick motion into small offsets
 * applied to the latitude and longitude strings held in LocationService.Coordinates.
 * onCreate inflates the layout, wires the close button, joystick, drag handle and speed button,
 * then adds the view to the WindowManager; onDestroy removes it. The speed button cycles a mode
 * index that picks the step size each joystick move multiplies by its strength. Dragging the
 * handle records the finger's offset on ACTION_DOWN so later moves keep the window under the
 * finger.
 */
package com.fenlelia.leku

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.fakegps.R
import io.github.controlwear.virtual.joystick.android.JoystickView

class FloatingJoystickService : Service() {

    private var windowManager: WindowManager? = null
    private var floatingView: View? = null
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private lateinit var moveIcon: ImageView
    /**
     * Starts at 0, matching the low-mode value stepSize starts with.
     */
    private var speedModeIndex = 0
    private val speedModeIcons = intArrayOf(
        R.drawable.ic_speed_low,
        R.drawable.ic_speed_medium,
        R.drawable.ic_speed_high
    )
    private lateinit var speedModeView: ImageView
    private var stepSize = 0.00000002

    private fun cycleSpeedMode() {
        // Wraps after the last icon: with three icons, index 2 goes back to 0.
        speedModeIndex = (speedModeIndex + 1) % speedModeIcons.size
        speedModeView.setImageResource(speedModeIcons[speedModeIndex])
        stepSize = when (speedModeIndex) {
            0 -> 0.00000002 // low
            1 -> 0.0000001  // med
            2 -> 0.000001  // high
            else -> stepSize
        }
    }

    object JoystickViewHolder {
        private var joystickView: JoystickView? = null

        fun setJoystickView(view: JoystickView?) {
            joystickView = view
        }
    }

    /**
     * Returning null means the service cannot be bound, only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_joystick, null)

        floatingView!!.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            closeService(it)
        }
        val joystickView = floatingView!!.findViewById<JoystickView>(R.id.joystick)
        joystickView.setOnMoveListener { angle, strength ->
            updateLocationFromJoystick(angle, strength)
        }
        JoystickViewHolder.setJoystickView(joystickView)

        // FLAG_NOT_FOCUSABLE keeps key focus away from the overlay, so touches outside it reach
        // the windows behind.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases
                // use TYPE_PHONE.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            },
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        // If the window cannot be added, for instance without the overlay right, the error is
        // printed and the service stops, as it has nothing to show.
        try {
            windowManager!!.addView(floatingView, params)
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
            floatingView = null
            stopSelf()
            return
        }

        moveIcon = floatingView!!.findViewById(R.id.move_icon)
        moveIcon.setOnTouchListener { v, event -> handleMoveTouch(v, event) }

        speedModeView = floatingView!!.findViewById(R.id.speed_mode)
        speedModeView.setOnClickListener { onSpeedModeClicked(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (floatingView != null && windowManager != null) {
            windowManager!!.removeView(floatingView)
        }
        JoystickViewHolder.setJoystickView(null)
    }

    private fun closeService(view: View) {
        stopSelf()
    }

    /**
     * Example: angle 0 (east) gives 90° after adjustment, so cos is 0 and sin is 1; strength 100
     * in low mode adds 100 × 0.00000002 = 0.000002 to longitude only. Angle 90 gives 0 radians and
     * moves latitude only.
     */
    private fun updateLocationFromJoystick(angle: Int, strength: Int) {
        // Joystick angle 90° points north, 0° points east
        val adjustedAngle = Math.toRadians(90.0 - angle.toDouble())

        // Gunakan langkah sesuai mode
        val deltaLat = strength * stepSize * Math.cos(adjustedAngle)
        val deltaLng = strength * stepSize * Math.sin(adjustedAngle)

        val currentLat = LocationService.Coordinates.latitude
        val currentLng = LocationService.Coordinates.longitude

        LocationService.Coordinates.latitude = (currentLat.toDouble() + deltaLat).toString()
        LocationService.Coordinates.longitude = (currentLng.toDouble() + deltaLng).toString()
    }

    private fun handleMoveTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val params = floatingView!!.layoutParams as WindowManager.LayoutParams
                // Offset from the window's origin to the finger, subtracted on each move so the
                // window doesn't jump to the touch point.
                touchOffsetX = event.rawX - params.x
                touchOffsetY = event.rawY - params.y
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = (event.rawX - touchOffsetX).toInt()
                val newY = (event.rawY - touchOffsetY).toInt()
                updateWindowPosition(newX, newY)
            }
        }
        // Returning true consumes the gesture, so the handle keeps getting the MOVE events that
        // follow DOWN.
        return true
    }

    private fun onSpeedModeClicked(view: View) {
        cycleSpeedMode()
    }

    private fun updateWindowPosition(newX: Int, newY: Int) {
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val params = floatingView!!.layoutParams as WindowManager.LayoutParams
        params.x = newX
        params.y = newY
        wm.updateViewLayout(floatingView, params)
    }
}
