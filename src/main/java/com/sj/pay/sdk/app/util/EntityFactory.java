package com.sj.pay.sdk.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sj.pay.sdk.app.common.contants.AppConfiguration;
import com.sj.pay.sdk.app.entity.bean.ContactInfo;

public class EntityFactory {

	/**
	 * The order request: the order string (paramStr), the device id (userDeviceToken) and the last
	 * known latitude and longitude (lat, lon), empty where none is known or allowed.
	 */
	public static ContactInfo create(Context ctx, String orderParam) {
		ContactInfo info = new ContactInfo();
		info.paramStr = orderParam;
		info.userDeviceToken = AppConfiguration.getInstance().getDeviceId();
		Location location = lastKnownLocation(ctx);
		info.lat = location == null ? "" : String.valueOf(location.getLatitude());
		info.lon = location == null ? "" : String.valueOf(location.getLongitude());
		return info;
	}

	private static Location lastKnownLocation(Context ctx) {
		try {
			LocationManager lm = (LocationManager) ctx
					.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			Logger.debug("paydev", "无定位权限");
		}
		return null;
	}
}
