/*
 * Lets MockLocationTest check that the joystick service copes when adding its overlay window is
 * refused.
 */
package com.fenlelia.leku

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Robolectric adds overlay windows without the overlay right: this one refuses them, as Android does. */
@Implements(WindowManagerImpl::class, isInAndroidSdk = false)
class OverlayPermissionShadow : ShadowWindowManagerImpl() {
    @Implementation
    override fun addView(view: View, params: ViewGroup.LayoutParams) {
        // Only overlay windows are checked, against the value set through
        // ShadowSettings.setCanDrawOverlays. The cast makes params that are not
        // WindowManager.LayoutParams throw ClassCastException.
        if ((params as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY &&
            !Settings.canDrawOverlays(RuntimeEnvironment.getApplication())) {
            throw WindowManager.BadTokenException("permission denied for window type ${params.type}")
        }
        // Every other window goes to Robolectric's own handling.
        super.addView(view, params)
    }
}
