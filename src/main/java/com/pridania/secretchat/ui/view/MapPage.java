package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pridania.secretchat.ui.adapter.LocationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One map of the address screen, over a MapWrapper: passes the screen's requests to the wrapper
 * and the wrapper's events (MapViewWrapperCallback, under any of their names) back as
 * LocationCallback events.
 */
public abstract class MapPage implements MapViewWrapperCallback {

	/** Tells of a tap on the info window of the place shown. */
	public interface InfoWindowCallback {
		View buildInfoWindow(String content);
	}

	protected final Context context;
	protected final MapWrapper wrapper;
	private LocationCallback mapCallback;
	private InfoWindowCallback infoWindowCallback;
	private View fallbackView;
	private boolean active;
	private double latitude;
	private double longitude;

	protected MapPage(Context context, MapWrapper wrapper) {
		this.context = context;
		this.wrapper = wrapper;
		wrapper.setCallback(this);
	}

	public void setMapCallback(LocationCallback callback) {
		this.mapCallback = callback;
	}

	public void setInfoWindowCallback(InfoWindowCallback callback) {
		this.infoWindowCallback = callback;
	}

	public InfoWindowCallback getInfoWindowCallback() {
		return infoWindowCallback;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		wrapper.setVisible(active);
	}

	public View getMapView() {
		View view = wrapper.getView();
		if (view != null) {
			return view;
		}
		if (fallbackView == null) {
			fallbackView = new FrameLayout(context);
		}
		return fallbackView;
	}

	public void create(Bundle savedInstanceState) {
		wrapper.onCreate(savedInstanceState);
	}

	/** fixedMarker true shows the place with a marker; false follows the device location. */
	public void setLocation(boolean fixedMarker, double latitude, double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		wrapper.init(fixedMarker, latitude, longitude, city, address);
	}

	public void centerOn(double latitude, double longitude) {
		moveTo(latitude, longitude);
	}

	public void moveTo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		wrapper.moveTo(latitude, longitude);
	}

	/** Marks the chosen place and moves to it; its snapshot tells the screen the place is chosen. */
	public void showPoi(double latitude, double longitude, String title, String subtitle) {
		wrapper.addMarker(latitude, longitude, title, subtitle);
		moveTo(latitude, longitude);
		captureSnapshot();
	}

	public void searchPoi() {
		wrapper.refreshNearby();
	}

	public void captureSnapshot() {
		wrapper.takeSnapshot();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void deactivate() {
	}

	public void destroy() {
		mapCallback = null;
		infoWindowCallback = null;
	}

	// ---- wrapper events ----

	private void centerChanged(double lat, double lng) {
		latitude = lat;
		longitude = lng;
		if (active && mapCallback != null) {
			mapCallback.onCenterChanged(lat, lng);
		}
	}

	private void regionChanged(String code, double lat, double lng) {
		if (mapCallback != null && code != null) {
			mapCallback.onRegionChanged(code, lat, lng);
		}
	}

	private void snapshot(Bitmap bitmap, double lat, double lng) {
		if (active && mapCallback != null) {
			mapCallback.onSnapshotReady(bitmap, lat, lng);
		}
	}

	private void places(boolean success, List<MapRequestInfo> list) {
		if (!active || mapCallback == null) {
			return;
		}
		List<PoiItem> items = new ArrayList<PoiItem>();
		if (list != null) {
			for (MapRequestInfo info : list) {
				String title = info.title != null ? info.title : info.name;
				String subtitle = info.snippet != null ? info.snippet : info.address;
				String city = info.city != null ? info.city : info.cityName;
				items.add(new PoiItem(title, subtitle, city, info.adName, info.latitude, info.longitude));
			}
		}
		mapCallback.onPoiSearchResult(success && list != null, items);
	}

	@Override
	public void onLocationChanged(double latitude, double longitude) {
		centerChanged(latitude, longitude);
	}

	@Override
	public void onCenterChanged(double latitude, double longitude) {
		centerChanged(latitude, longitude);
	}

	@Override
	public void onMapCenterChanged(double latitude, double longitude) {
		centerChanged(latitude, longitude);
	}

	@Override
	public void onCountryLocated(String isoCountryCode, double latitude, double longitude) {
		regionChanged(isoCountryCode, latitude, longitude);
	}

	@Override
	public void onLanguageChanged(String isoCountryCode, double latitude, double longitude) {
		regionChanged(isoCountryCode, latitude, longitude);
	}

	@Override
	public void onCountryDetected(String isoCountryCode, double latitude, double longitude) {
		regionChanged(isoCountryCode, latitude, longitude);
	}

	@Override
	public void onRegionChanged(String isoCountryCode, double latitude, double longitude) {
		regionChanged(isoCountryCode, latitude, longitude);
	}

	@Override
	public void onLocationResult(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
		snapshot(bitmap, latitude, longitude);
	}

	@Override
	public void onScreenShot(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
		snapshot(bitmap, latitude, longitude);
	}

	@Override
	public void onSnapshotTaken(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
		snapshot(bitmap, latitude, longitude);
	}

	@Override
	public void onSnapshot(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
		snapshot(bitmap, latitude, longitude);
	}

	@Override
	public void onMapInfoUpdated(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
		snapshot(bitmap, latitude, longitude);
	}

	@Override
	public void onSearchResult(boolean success, List<MapRequestInfo> list) {
		places(success, list);
	}

	@Override
	public void onSearchResults(boolean success, List<MapRequestInfo> list) {
		places(success, list);
	}

	@Override
	public void onKeywordSearched(boolean success, List<MapRequestInfo> list) {
		places(success, list);
	}

	@Override
	public void onNearbyResult(boolean success, List<MapRequestInfo> list) {
		places(success, list);
	}

	@Override
	public void onNearbyResults(boolean success, List<MapRequestInfo> list) {
		places(success, list);
	}

	@Override
	public void onNearbySearched(boolean success, List<MapRequestInfo> list) {
		places(success, list);
	}
}
