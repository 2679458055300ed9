package app.location;

import com.fenlelia.leku.R;

// Drawable ids named by the service's notification.
public abstract class IntResources {
    public static final int notificationIcon = R.drawable.ic_notification;
}
