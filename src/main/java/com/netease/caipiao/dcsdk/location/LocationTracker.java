/*
 * Fetches and caches one device location for a callback. requestLocation first checks the
 * report-location switch, both location permissions, whether a request is already pending, and
 * that a listener was given. It then feeds every provider's last known fix through
 * processLocation, which keeps the best one. If the kept fix is older than ten minutes or less
 * accurate than 100, it registers LocationReceiver and asks for a single update through a
 * broadcast PendingIntent. Otherwise it answers the listener at once. The receiver unregisters
 * itself, clears the locating flag, force-stores the new fix and hands it to the listener.
 */
package com.netease.caipiao.dcsdk.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.type.LocationData;

import java.util.List;

public class LocationTracker {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built tracker.
     */
    private static volatile LocationTracker instance;
    /**
     * The listener from the latest accepted request; it replaces any earlier one and is the only
     * one told of a result.
     */
    private LocationCallback listener;
    /**
     * A single PendingIntent is passed to both requestSingleUpdate and removeUpdates, so the
     * removal matches the request.
     */
    private PendingIntent pendingIntent;
    /**
     * Null until the first fix is stored; processLocation takes any fix while this is null.
     */
    private LocationData lastLocationData;
    /**
     * True from just before the update request until the broadcast arrives or the request throws;
     * while it is set, requestLocation returns at once.
     */
    private boolean locating;
    private LocationManager locationManager;
    /**
     * Starts at Long.MIN_VALUE, so lastFixTime + 600000 is below any real clock. Before the first
     * fix, the ten-minute test in requestLocation therefore always asks for a fresh fix.
     */
    private long lastFixTime = Long.MIN_VALUE;
    /**
     * Starts at Float.MAX_VALUE, so the "accuracy > 100" test holds until a fix is stored.
     */
    private float lastAccuracy = Float.MAX_VALUE;
    /**
     * A single receiver object is both registered and unregistered, which registerReceiver and
     * unregisterReceiver require.
     */
    private BroadcastReceiver receiver = new LocationReceiver();

    private LocationTracker() {
        // Setting the package makes the broadcast go only to this app.
        final Intent mIntent = new Intent("intent_location_action")
                .setPackage(Sprite.getInstance().getApplicationContext().getPackageName());

        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every request, which lets removeUpdates
        // cancel it later. It is mutable, since the location manager adds the fix to it; Android
        // 12 and later refuse one that does not say.
        pendingIntent = PendingIntent.getBroadcast(Sprite.getInstance()
                .getApplicationContext(), 0, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        locationManager = (LocationManager) Sprite.getInstance()
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 存取拉取到的地理数据
     *
     * @param location
     * @param time
     */
    private void storeLocation(Location location, long time) {
        // A null location is ignored. The fix time is kept in lastFixTime rather than in
        // LocationData, together with the accuracy that later fixes are compared against.
        if (location != null) {

            LocationData locationData = new LocationData();
            locationData.setAccuracy(location.getAccuracy());
            locationData.setAltitude(location.getAltitude());
            locationData.setLatitude(location.getLatitude());
            locationData.setLongitude(location.getLongitude());
            locationData.setProvider(location.getProvider());
            lastLocationData = locationData;
            lastFixTime = time;
            lastAccuracy = location.getAccuracy();

        }
    }

    /**
     * 处理拉取到的地理位置
     *
     * @param location
     * @param forceStore
     */
    private void processLocation(Location location, boolean forceStore) {
        // The location is dereferenced with no null check, so callers must pass a non-null fix, as
        // both callers do.
        float accuracy = location.getAccuracy();
        double altitude = location.getAltitude();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String provider = location.getProvider();
        long time = location.getTime();
        Logger.debug("location",
                "update: accuracy %s=  altitude %s=  latitude %s=  longitude %s=  provider %s=  time %s=",
                accuracy, altitude, latitude, longitude, provider, time);
        boolean updated = false;
        // Example: a stored fix has time 0 and accuracy 50. A new fix at 60000 with accuracy 30 is
        // newer and finer, so it is stored. The same fix with accuracy 80 is kept only once its
        // time reaches 300000, five minutes later.
        if (lastLocationData == null) {
            storeLocation(location, time);
            updated = true;
        } else if ((lastFixTime < time && lastAccuracy > accuracy)
                || lastFixTime + 1000 * 60 * 5 <= time) {
            storeLocation(location, time);
            updated = true;
        }
        // forceStore stores the fix even when the rules above rejected it. The receiver uses this
        // so that a freshly requested fix always replaces the stored one.
        if (forceStore && !updated) {
            storeLocation(location, time);
        }
    }

    /**
     * 检查权限
     */
    private boolean hasLocationPermission() {
        final Context context = Sprite.getInstance().getApplicationContext();
        boolean coarsePermission = context.getPackageManager()
                .checkPermission("android.permission.ACCESS_COARSE_LOCATION",
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean finePermission = context.getPackageManager().checkPermission(
                "android.permission.ACCESS_FINE_LOCATION",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Both permissions are required; coarse alone makes this return false.
        boolean hasPermission = coarsePermission && finePermission;
        if (!hasPermission) {
            Logger.debug("location",
                    "update: coarsePermission =%s  finePermission =%s",
                    coarsePermission, finePermission);
        }
        return hasPermission;
    }

    /**
     * 请求地理位置
     *
     * @param mListener
     */
    public synchronized void requestLocation(LocationCallback mListener) {
        // None of these early returns calls the listener, so the caller hears nothing when
        // reporting is off, a permission is missing, a request is pending or the listener is null.
        if (!Sprite.getInstance().isEnableReportLocation()) {
            return;
        }
        if (!hasLocationPermission()) {
            return;
        }
        if (locating) {
            return;
        }
        if (mListener != null) {
            this.listener = mListener;
        } else {
            return;
        }
        try {
            // Every provider is asked, whether or not it is enabled. Each non-null last known fix
            // competes under processLocation's rules.
            final List<String> list = locationManager.getAllProviders();
            if (list != null) {
                for (final String name : list) {
                    final Location location = locationManager.getLastKnownLocation(name);
                    if (location != null) {
                        processLocation(location, false);
                    }
                }
                // Example: a stored fix 3 minutes old with accuracy 40 is answered at once; one 12
                // minutes old, or one with accuracy 150, triggers a new request.
                if (lastFixTime + 1000 * 60 * 10 < System.currentTimeMillis()
                        || lastAccuracy > 100) {
                    Logger.debug("location", "request");
                    final Criteria mCriteria = new Criteria();
                    mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
                    // With every fitting provider switched off no fix would ever arrive, so none
                    // is asked for and no request is left pending.
                    if (locationManager.getBestProvider(mCriteria, true) == null) {
                        // On this path the listener is not called.
                        return;
                    }
                    final IntentFilter filter = new IntentFilter("intent_location_action");
                    // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED stops
                    // other apps from sending to this receiver.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        Sprite.getInstance().getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        Sprite.getInstance().getApplicationContext().registerReceiver(receiver, filter);
                    }
                    // The flag is set before the request, so if requestSingleUpdate throws, the
                    // catch block sees locating and unregisters the receiver.
                    locating = true;
                    locationManager.requestSingleUpdate(mCriteria, pendingIntent);
                } else {
                    if (this.listener != null) {
                        // Answered on the calling thread with the stored fix, which is non-null
                        // here because lastAccuracy only drops below 100 after a fix is stored.
                        this.listener.onLocation(lastLocationData);
                    }
                }
            }
        } catch (Exception e) {
            // A request that failed is not pending: its receiver goes, so a later call can ask
            // again.
            if (locating) {
                locating = false;
                Sprite.getInstance().getApplicationContext().unregisterReceiver(receiver);
            }
        }
    }

    /**
     * 拉取到的位置结果处理
     */
    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            Logger.debug("location", "onReceive LocationReceiver");
            if (receiver != null) {
                // Unregistering first means each registration handles at most one broadcast.
                Sprite.getInstance().getApplicationContext().unregisterReceiver(receiver);
            }
            // Cleared even when the intent carries no fix, so a later request can try again.
            locating = false;
            if (intent != null) {
                final Bundle b = intent.getExtras();
                if (b != null) {
                    // The location manager puts the fix under KEY_LOCATION_CHANGED.
                    final Location mLocation = (Location) b.get(LocationManager.KEY_LOCATION_CHANGED);
                    if (mLocation != null) {
                        processLocation(mLocation, true);
                        if (listener !=null) {
                            listener.onLocation(lastLocationData);
                        }
                    }
                    if (locationManager != null) {
                        // Cancels the single request by its PendingIntent. This is only reached
                        // when the intent has extras.
                        locationManager.removeUpdates(pendingIntent);
                    }
                }
            }

        }
    }

    /**
     * Gets the stored LocationData, which is non-null on both paths that call it.
     */
    public static interface LocationCallback {
        public void onLocation(LocationData lastLocationData);
    }
}
