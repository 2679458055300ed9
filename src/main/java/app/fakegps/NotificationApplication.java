/*
 * Abstract Application base that, on API 26 and above, creates one maximum-importance notification
 * channel in onCreate, so the channel exists before any component can post to it.
 */
package app.fakegps;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public abstract class NotificationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        createChannel();
    }

    private void createChannel() {
        // Notification channels exist only from Android O onwards, so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "exampleServiceChannel",
                    "Fake GPS Location",
                    NotificationManager.IMPORTANCE_MAX
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
