// Stand-in helper, not a Baidu SDK class: the place and bus-line data that the Baidu map search
// stand-ins (PoiSearch, SuggestionSearch, GeoCoder, RoutePlanSearch, BusLineSearch) and the
// location stand-in answer from. Loaded once from places.txt on the class path.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaceStore {

	public static final class Place {
		public String uid, city, district, name, street, number;
		public LatLng location;
		public PoiInfo.POITYPE type;

		public String address() {
			return street + number;
		}

		public String fullAddress() {
			return city + district + street + number;
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = address();
			info.city = city;
			info.location = location;
			info.type = type;
			return info;
		}
	}

	public static final class Line {
		public String uid, city, name;
		public PoiInfo.POITYPE type;
		public List<Place> stations = new ArrayList<Place>();

		String stationNames() {
			StringBuilder sb = new StringBuilder();
			for (Place p : stations) {
				if (sb.length() > 0)
					sb.append(';');
				sb.append(p.name);
			}
			return sb.toString();
		}

		PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = stationNames();
			info.city = city;
			info.type = type;
			return info;
		}
	}

	private static List<Place> places;
	private static List<Line> lines;
	private static Handler mainHandler;

	private PlaceStore() {
	}

	private static synchronized void load() {
		if (places != null)
			return;
		List<Place> ps = new ArrayList<Place>();
		List<Line> ls = new ArrayList<Line>();
		Map<String, Place> byUid = new HashMap<String, Place>();
		InputStream in = PlaceStore.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt");
		if (in == null)
			throw new IllegalStateException("places.txt is not on the class path");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String row;
			while ((row = reader.readLine()) != null) {
				if (row.trim().length() == 0 || row.startsWith("#"))
					continue;
				String[] f = row.split("\\|");
				if ("P".equals(f[0])) {
					Place p = new Place();
					p.uid = f[1];
					p.city = f[2];
					p.district = f[3];
					p.name = f[4];
					p.street = f[5];
					p.number = f[6];
					p.location = new LatLng(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
					p.type = PoiInfo.POITYPE.valueOf(f[9]);
					ps.add(p);
					byUid.put(p.uid, p);
				} else if ("L".equals(f[0])) {
					Line l = new Line();
					l.uid = f[1];
					l.city = f[2];
					l.name = f[3];
					l.type = PoiInfo.POITYPE.valueOf(f[4]);
					for (String uid : f[5].split(","))
						l.stations.add(byUid.get(uid));
					ls.add(l);
				}
			}
			reader.close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		places = ps;
		lines = ls;
	}

	/** "上海" and "上海市" name the same city. */
	public static boolean sameCity(String a, String b) {
		if (a == null || b == null)
			return false;
		return a.trim().replaceAll("市$", "").equals(b.trim().replaceAll("市$", ""));
	}

	private static boolean matches(String keyword, String... texts) {
		for (String t : texts)
			if (t != null && t.toLowerCase().contains(keyword))
				return true;
		return false;
	}

	/** Places and lines of the city whose name or address holds the keyword, in data order. */
	public static List<PoiInfo> search(String city, String keyword, int max) {
		load();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		if (keyword == null || keyword.trim().length() == 0)
			return found;
		String k = keyword.trim().toLowerCase();
		for (Place p : places)
			if (found.size() < max && sameCity(city, p.city) && matches(k, p.name, p.address(), p.district))
				found.add(p.toPoiInfo());
		for (Line l : lines)
			if (found.size() < max && sameCity(city, l.city) && matches(k, l.name, l.stationNames()))
				found.add(l.toPoiInfo());
		return found;
	}

	public static Line line(String city, String uid) {
		load();
		for (Line l : lines)
			if (l.uid.equals(uid) && (city == null || sameCity(city, l.city)))
				return l;
		return null;
	}

	/** Places within maxMetres of the point, nearest first, at most max of them. */
	public static List<Place> nearby(final LatLng point, double maxMetres, int max) {
		load();
		List<Place> found = new ArrayList<Place>();
		if (point == null)
			return found;
		for (Place p : places)
			if (distance(point, p.location) <= maxMetres)
				found.add(p);
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(point, a.location), distance(point, b.location));
			}
		});
		return found.size() > max ? new ArrayList<Place>(found.subList(0, max)) : found;
	}

	public static Place nearest(LatLng point, double maxMetres) {
		List<Place> found = nearby(point, maxMetres, 1);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double r = 6371000;
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	/** Results reach the listeners on the main thread, after the call that asked for them. */
	public static synchronized void post(Runnable r) {
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(r);
	}
}
