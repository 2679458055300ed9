package app.location;

import android.app.NotificationChannel;

// Builds the service's notification channel (API 26 and later).
public abstract class ChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
