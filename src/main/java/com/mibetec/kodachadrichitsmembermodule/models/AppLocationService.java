package com.mibetec.kodachadrichitsmembermodule.models;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class AppLocationService implements LocationListener {
	private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
	private static final float MIN_DISTANCE_FOR_UPDATE = 10;

	private LocationManager locationManager;

	public AppLocationService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last known location of provider, asking it for updates while it is enabled. Null when
	 * the provider is off, has no location yet, or location access is not granted.
	 */
	public Location getLocation(String provider) {
		try {
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE,
						MIN_DISTANCE_FOR_UPDATE, this);
				return locationManager.getLastKnownLocation(provider);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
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
