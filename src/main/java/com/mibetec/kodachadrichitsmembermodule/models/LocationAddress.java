package com.mibetec.kodachadrichitsmembermodule.models;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {

	/**
	 * Geocodes the point on a worker thread. The handler gets what == 1 with the address text
	 * under "address" in the data, or a message without an address when none is found.
	 */
	public static void getAddressFromLocation(final double latitude, final double longitude,
			final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain(handler);
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
				try {
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
					if (addresses != null && addresses.size() > 0) {
						Address address = addresses.get(0);
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
							if (i > 0) {
								sb.append(",");
							}
							sb.append(address.getAddressLine(i));
						}
						Bundle bundle = new Bundle();
						bundle.putString("address", sb.toString());
						message.what = 1;
						message.setData(bundle);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				message.sendToTarget();
			}
		}.start();
	}
}
