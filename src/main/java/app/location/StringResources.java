package app.location;

import com.fenlelia.leku.R;

// String resource ids named by the service, the receiver, the save and route callbacks and the price sheet.
public abstract class StringResources {
    public static final int notificationTitle = R.string.notificationTitle;
    public static final int stopActionLabel = R.string.stopActionLabel;
    public static final int stoppedMessage = R.string.stoppedMessage;
    public static final int locationSaved = R.string.locationSaved;
    public static final int locationSaveFailed = R.string.locationSaveFailed;
    public static final int routeUnavailable = R.string.routeNotFound;
    public static final int routeError = R.string.routeRequestFailed;
    public static final int priceTitle = R.string.priceTitle;
    public static final int priceText = R.string.priceText;
}
