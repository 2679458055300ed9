/*
 * Handles the broadcast from the notification's stop action. It forwards a STOP command to
 * LocationService as a foreground-service start, then shows a long toast with the stopped message.
 */
package com.fenlelia.leku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.location.StringResources;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent stopIntent = new Intent(context, LocationService.class);
        stopIntent.setAction("com.fenlelia.leku.action.STOP");
        // The service's onStartCommand treats this action as stop. It calls stopTracking and
        // returns before reading any extras.
        ContextCompat.startForegroundService(context, stopIntent);

        Toast.makeText(context.getApplicationContext(), context.getString(StringResources.stoppedMessage), Toast.LENGTH_LONG).show();
    }
}
