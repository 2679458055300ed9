/*
 * Runs as a foreground service that feeds mock locations once per second, either a fixed point or
 * a timed trip along a route. Points go to the platform GPS test provider, to a LocationProvider
 * as fused locations, or to both. onStartCommand reads the extras and the stored provider choice
 * (0 GPS, 1 fused, 2 both) and sets up the GPS test provider. It then either starts a timer that
 * repeats Coordinates or hands pendingLocations to startSimulation. The static timer,
 * locationProvider and pendingLocations are shared between starts. Each new start cancels the
 * previous timer, and a STOP intent cancels it, turns mock mode off and removes the notification.
 */
package com.fenlelia.leku;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.location.ChannelFactory;
import app.location.ChannelSupport;
import app.location.IntResources;
import app.location.StringResources;

import mock.LocationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service {
    /**
     * Static and shared by all starts. Each start cancels the old timer before creating a new one,
     * so only one pushing task runs at a time.
     */
    public static Timer timer;
    /**
     * Replaced by pushFusedLocation on every fixed-point tick and once per route by
     * startSimulation. stopTracking uses it to turn mock mode off.
     */
    public static LocationProvider locationProvider;

    /**
     * Speed in km/h from the "speed" extra. It is the divisor in computeSpeed, so 0 makes every
     * segment time infinite and the point stays at the route start.
     */
    private int speed = 0;
    /**
     * When true, the route is played forward, then backward, and repeats.
     */
    private boolean loop = false;
    /**
     * Segment index kept between timer ticks, so each tick searches from the last position instead
     * of from the start.
     */
    private int currentIndex = 0;
    private long startTime = 0;
    /**
     * Route handed to the service before a moving start. onStartCommand takes it and sets it back
     * to null.
     */
    public static List<Location> pendingLocations = null;

    /**
     * Set once the elapsed time reaches the end of a route without looping.
     */
    boolean finished = false;

    /**
     * Returns travel time in seconds, not a speed: metres become km, are divided by km/h and
     * scaled by 3600. Example: 500 m at 30 km/h gives 0.5 / 30 * 3600 = 60 s.
     */
    private float computeSpeed(Location start, Location end, int speed) {
        return start.distanceTo(end) / 1000.0F / speed * 3600.0F;
    }

    /**
     * Called from onCreate and again on every onStartCommand. A service started with
     * startForegroundService must call startForeground after each such start, even when it is
     * already running. Reposting with the same id 1 updates the same notification.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelSupport.prepare();
            NotificationChannel channel = ChannelFactory.create("exampleServiceChannel", getString(StringResources.notificationTitle), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        Intent actionIntent = new Intent(this, ActionReceiver.class);

        // Immutable broadcast with request code 1 and no action. ActionReceiver stops the service
        // on any delivery.
        PendingIntent pi = PendingIntent.getBroadcast(this, 1, actionIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "exampleServiceChannel");

        Notification notification = notificationBuilder
                .setContentTitle(getString(StringResources.notificationTitle))
                .setSmallIcon(IntResources.notificationIcon)
                .setOngoing(true)
                .addAction(IntResources.notificationIcon, getString(StringResources.stopActionLabel), pi)
                .build();

        // On Q and later the foreground type is declared as location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(1, notification);
        }
    }

    /**
     * Tear-down for the STOP action. It cancels the pushing timer, turns mock mode off, removes
     * the test providers, removes the notification and finally stops the service.
     */
    private void stopTracking() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        try {
            if (locationProvider != null)
                locationProvider.setMockMode(false);
        } catch (Exception ignored) {
        }
        removeTestProviders();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when service is first created
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    /**
     * Called when service is destroyed
     */
    @Override
    public void onDestroy() {
        // Cancels the static timer so no task keeps pushing after the service is destroyed.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before any early return, so the foreground call is also made for SHOW_NOTIFICATION
        // and STOP starts.
        startForegroundNotification();

        // SHOW_NOTIFICATION only needs the notification, so mocking is left as it is.
        if (intent != null && "com.fenlelia.leku.action.SHOW_NOTIFICATION".equals(intent.getAction())) {
            return START_NOT_STICKY;
        }

        if (intent != null && "com.fenlelia.leku.action.STOP".equals(intent.getAction())) {
            stopTracking();
            return START_NOT_STICKY;
        }

        // A null intent fails at the first getBooleanExtra. A missing inputExtra fails later,
        // after the GPS provider setup. Both raise a NullPointerException that is caught below,
        // and the start then does nothing more.
        try {
            int choice;
            boolean isMoving = intent.getBooleanExtra("moving", false);
            speed = intent.getIntExtra("speed", 0);
            loop = intent.getBooleanExtra("loop", false);

            // Read the user's choice from SharedPreferences (default = 2 = both)

            choice = getSharedPreferences("app_prefs", MODE_PRIVATE)
                        .getInt("location_provider_choice", 2);

            // Choices 0 and 2 need the GPS test provider. Old test providers are removed, then GPS
            // is re-added and enabled. Failures are ignored, such as a SecurityException when this
            // app is not the selected mock location app.
            if (choice == 0 || choice == 2) {
                try {
                    removeTestProviders();
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    locationManager.addTestProvider(
                            LocationManager.GPS_PROVIDER,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            Criteria.POWER_HIGH,
                            Criteria.ACCURACY_FINE
                    );
                    locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                } catch (Throwable ignored) {
                }
            }

            if (!isMoving) {

                // Expects latitude at index 0 and longitude at index 1, kept as strings and parsed
                // on each tick.
                String[] inputExtra = intent.getStringArrayExtra("inputExtra");

                Coordinates.latitude = inputExtra[0];
                Coordinates.longitude = inputExtra[1];

                if (timer != null) {
                    timer.cancel();
                }

                // Pushes the point at once and then every 1000 ms. The task re-reads Coordinates
                // on each run, so changing those fields moves the point without restarting the
                // timer.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (choice == 1 || choice == 2) {
                            pushFusedLocation(Double.valueOf(Coordinates.latitude), Double.valueOf(Coordinates.longitude));
                        }
                        if (choice == 0 || choice == 2) {
                            pushGpsLocation(Double.valueOf(Coordinates.latitude), Double.valueOf(Coordinates.longitude));
                        }
                    }
                }, 0, 1000);
            } else {
                // Takes the shared route and clears the field so a later start cannot replay it. A
                // null route becomes an empty list, which startSimulation ignores.
                List<Location> pending = pendingLocations;
                pending = (pending == null) ? new ArrayList<>() : pending;
                pendingLocations = null;
                startSimulation(pending);
            }
        } catch (NullPointerException ignored) {
            // the intent or its extras may be null
        }
        return START_NOT_STICKY;
    }

    /**
     * Removes both the GPS and fused test providers and ignores any failure.
     */
    public void removeTestProviders() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(
                    Context.LOCATION_SERVICE);
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            locationManager.removeTestProvider(LocationManager.FUSED_PROVIDER);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a new LocationProvider on every call and turns mock mode on. It then sets a fused
     * location at the given point with 1 cm accuracy. The altitude comes from a freshly created
     * Location.
     */
    public void pushFusedLocation(Double lat, Double lng) {
        locationProvider = new LocationProvider(getApplicationContext());
        locationProvider.setMockMode(true);

        Location previousLocation = new Location(LocationManager.FUSED_PROVIDER);

        Location tempLocation = new Location(LocationManager.FUSED_PROVIDER);
        tempLocation.setLatitude(lat);
        tempLocation.setLongitude(lng);
        tempLocation.setAltitude(previousLocation.getAltitude());
        tempLocation.setTime(System.currentTimeMillis());
        tempLocation.setAccuracy(0.01f);
        // Both wall-clock and elapsed-realtime time are set so the location is complete when it is
        // mocked.
        tempLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tempLocation.setBearingAccuracyDegrees(0.1f);
            tempLocation.setVerticalAccuracyMeters(0.1f);
            tempLocation.setSpeedAccuracyMetersPerSecond(0.01f);
        }

        locationProvider.setMockLocation(tempLocation);
    }

    /**
     * Plays a route in real time. The distances array holds the cumulative travel seconds at each
     * point, with index 0 at 0. Every second the task turns elapsed seconds into a position inside
     * the matching segment. Fused output uses one LocationProvider created here for the whole
     * route.
     */
    public void startSimulation(List<Location> locations) {
        if (locations == null || locations.isEmpty()) return;
        int choice = getSharedPreferences("app_prefs", MODE_PRIVATE)
                .getInt("location_provider_choice", 2);

        // Only create LocationProvider if we're going to use it
        if (choice == 1 || choice == 2) {
            locationProvider = new LocationProvider(getApplicationContext());
            locationProvider.setMockMode(true);
        }

        // Example: three points 60 s and 30 s apart give {0, 60, 90}, so totalDistance is 90.
        final double[] distances = new double[locations.size()];

        for (int i = 0; i < locations.size() - 1; i++) {
            distances[i + 1] = distances[i] + computeSpeed(locations.get(i), locations.get(i + 1), speed);
        }

        final double totalDistance = distances[distances.length - 1];

        // Resets the segment search and end flag for the new route.
        currentIndex = 0;
        finished = false;
        // This local shadows the field of the same name. Ticks measure seconds from this moment.
        final long startTime = SystemClock.elapsedRealtime();

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // elapsed seconds since the start
                double fullDistance = (SystemClock.elapsedRealtime() - startTime) / 1000.0;
                // Loop example with totalDistance 90: at 130 s, 130 % 180 = 130. That is above 90,
                // so it mirrors to 180 - 130 = 50, which is 40 s back from the end. A total of 0
                // skips looping.
                if (loop && totalDistance > 0) {
                    // after double trip set distance to 0
                    fullDistance = fullDistance % (2 * totalDistance);
                    // double trip yes (going back trip)
                    if (fullDistance > totalDistance) {
                        // on the way back, mirror the position of the 1st trip
                        fullDistance = 2 * totalDistance - fullDistance;
                    }
                }
                // Once time reaches the total, the last point is repeated on every tick. A
                // one-point route has a total of 0 and always takes that branch.
                double[] coords;
                // we've already finished the trip
                if (fullDistance >= totalDistance) {
                    // keep marker at end point
                    finished = true;
                    coords = new double[] { locations.get(locations.size() - 1).getLatitude(),
                            locations.get(locations.size() - 1).getLongitude() };
                }
                // still driving
                else {
                    // currentIndex hold the index between the previous point
                    // and the next point of where the marker should appear.
                    // reverse to catch marker after the end of the 1st trip
                    while (currentIndex > 0 && distances[currentIndex] > fullDistance)
                        --currentIndex;
                    // go forward to catch the current trip index.
                    while (currentIndex < locations.size() - 2 && distances[currentIndex + 1] <= fullDistance)
                        ++currentIndex;
                    // difference between current and next index
                    final double segmentDifference = distances[currentIndex + 1] - distances[currentIndex];
                    // difference between expected value and current index value
                    final double segmentDifferenceDiff = fullDistance - distances[currentIndex];
                    // percentage (0.001 -> 0.1%)
                    final float percentage = (float) (segmentDifferenceDiff / segmentDifference);
                    // the coordinates of the last point
                    final Location location0 = locations.get(currentIndex);
                    // the coordinates of the future point
                    final Location location1 = locations.get(currentIndex + 1);
                    // the current position will be the full coordinates of previous point ...
                    double latitude = location0.getLatitude();
                    // The forward search stops at size - 2, so currentIndex + 1 always points
                    // inside the list.
                    double longitude = location0.getLongitude();
                    // ... + up to 99.99999% of the delta between previous point
                    // and future point.
                    latitude += percentage * (location1.getLatitude() - location0.getLatitude());
                    // Example with {0, 60, 90} at 75 s: currentIndex becomes 1, the segment length
                    // is 30 and the offset is 15. The percentage is therefore 0.5, and the point
                    // lies halfway between points 1 and 2.
                    longitude += percentage * (location1.getLongitude() - location0.getLongitude());
                    coords = new double[] { latitude, longitude };
                }
                // The fused location is built here instead of calling pushFusedLocation, so the
                // provider created above is reused rather than recreated each tick. Altitude is
                // fixed at 0.
                if (choice == 1 || choice == 2) {
                    Location tempLocation = new Location(LocationManager.FUSED_PROVIDER);
                    tempLocation.setLatitude(coords[0]);
                    tempLocation.setLongitude(coords[1]);
                    tempLocation.setAltitude(0.0);
                    tempLocation.setTime(System.currentTimeMillis());
                    tempLocation.setAccuracy(0.01f); // 1 cm
                    tempLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tempLocation.setBearingAccuracyDegrees(0.1f);
                        tempLocation.setVerticalAccuracyMeters(0.1f);
                        tempLocation.setSpeedAccuracyMetersPerSecond(0.01f);
                    }
                    // push location
                    locationProvider.setMockLocation(tempLocation);
                }
                if (choice == 0 || choice == 2) {
                    pushGpsLocation(coords[0], coords[1]);
                }
            }
        };
        // Replaces any running timer, so a new route or fixed point stops the previous one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Sends a GPS location to the test provider added in onStartCommand. If that provider is
     * missing or mocking is not allowed, the exception is ignored and only this tick is lost.
     * Time, elapsed time and accuracy are all set because the test provider rejects incomplete
     * locations.
     */
    public void pushGpsLocation(Double lat, Double lng) {
        // push GPS location
        Location tempLocation = new Location(LocationManager.GPS_PROVIDER);
        tempLocation.setLatitude(lat);
        tempLocation.setLongitude(lng);
        tempLocation.setAltitude(3.0);
        tempLocation.setTime(System.currentTimeMillis());
        tempLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        tempLocation.setSpeed(0.01f);
        tempLocation.setBearing(1.0f);
        tempLocation.setAccuracy(3.0f);

        // APIs >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tempLocation.setBearingAccuracyDegrees(0.1f);
            tempLocation.setVerticalAccuracyMeters(0.1f);
            tempLocation.setSpeedAccuracyMetersPerSecond(0.01f);
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, tempLocation);
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    /**
     * Fixed point as text. onStartCommand writes it and the fixed-point timer task parses it with
     * Double.valueOf on every tick.
     */
    public static abstract class Coordinates {
        public static String latitude = "0.0";
        public static String longitude = "0.0";
    }
}
