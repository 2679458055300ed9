package mock;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * Feeds mock locations to the fused provider through the platform's test provider: mock mode on
 * adds and enables it, off removes it. Calls fail silently where this app may not mock.
 */
public class LocationProvider {
    private final LocationManager locationManager;

    public LocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setMockMode(boolean enabled) {
        try {
            if (enabled) {
                locationManager.addTestProvider(LocationManager.FUSED_PROVIDER, false, false, false, false, true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                locationManager.setTestProviderEnabled(LocationManager.FUSED_PROVIDER, true);
            } else {
                locationManager.removeTestProvider(LocationManager.FUSED_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    public void setMockLocation(Location location) {
        try {
            locationManager.setTestProviderLocation(LocationManager.FUSED_PROVIDER, location);
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }
}
