/*
 * Keeps the device's latest position in CacheInfo. On creation it takes the newest last-known fix
 * across enabled providers and registers this listener for updates from each of them. Every fix
 * writes longitude and latitude, and the registrations are removed on destroy. The service is
 * started, not bound, since onBind returns null.
 */
package com.bellenor.clover.mainactivity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.bellenor.clover.service.cache.CacheInfo;

/**
 * 定位服务：把设备最近的位置写入 CacheInfo（心跳和匹配条件会读取），并随位置更新
 */
public class LocationService extends Service implements LocationListener {

  /**
   * These are passed to requestLocationUpdates as the minimum time (300000 ms) and the minimum
   * distance (500 m) between updates, for each provider.
   */
  private static final long MIN_TIME_MS = 5 * 60 * 1000;
  private static final float MIN_DISTANCE_M = 500;

  private LocationManager locationManager;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * MainActivity starts this service only once a location permission is granted.
   */
  @Override
  @SuppressLint("MissingPermission")
  public void onCreate() {
    super.onCreate();
    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // Without a location service nothing is registered, and onDestroy's null check covers this
    // case.
    if (locationManager == null) {
      return;
    }
    Location best = null;
    for (String provider : locationManager.getProviders(true)) {
      Location location = locationManager.getLastKnownLocation(provider);
      // The fix with the latest time wins. A GPS fix ten minutes old loses to a network fix one
      // minute old.
      if (location != null && (best == null || location.getTime() > best.getTime())) {
        best = location;
      }
      // The same listener is registered with every enabled provider, so a fix from any of them
      // overwrites the cache.
      locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
    }
    if (best != null) {
      // Fills the cache right away instead of leaving it unset until the first update arrives.
      onLocationChanged(best);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (locationManager != null) {
      // Removes this listener's registrations with all providers at once.
      locationManager.removeUpdates(this);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    CacheInfo.getInstance().setLongitude(location.getLongitude());
    CacheInfo.getInstance().setLatitude(location.getLatitude());
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
}
