// Stand-in for the Baidu Location SDK's BDLocation: a fix from Android's LocationManager (type 61
// for GPS, 161 otherwise), with the address of the nearest place within 50 km of the Baidu map
// search stand-ins' data when the option asks for an address (empty strings when none is near).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;
	private final String time;
	private String addrStr;
	private String city;
	private String street;
	private String streetNumber;

	BDLocation(Location fix, boolean needAddress) {
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
		long millis = fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis();
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
		if (needAddress) {
			PlaceStore.Place place = PlaceStore.nearest(new LatLng(latitude, longitude), 50000);
			addrStr = place == null ? "" : place.fullAddress();
			city = place == null ? "" : place.city;
			street = place == null ? "" : place.street;
			streetNumber = place == null ? "" : place.number;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	/** No city codes in the stand-in's data. */
	public String getCityCode() {
		return null;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
