/*
 * On process start, registers the notification channel "exampleServiceChannel" at maximum
 * importance, so notifications posted to that channel id can be shown on Android 8.0 and later.
 */
package app.location;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public abstract class LocationApplication extends Application {
    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channelFinal = new NotificationChannel("exampleServiceChannel", "Fake GPS Location", NotificationManager.IMPORTANCE_MAX);

            NotificationManager manager = getSystemService(NotificationManager.class);

            manager.createNotificationChannel(channelFinal);
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();

        createNotificationChannel();
    }
}
