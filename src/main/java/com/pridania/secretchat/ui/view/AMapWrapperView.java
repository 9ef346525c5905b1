/*
 * Wraps an AMap 2D MapView behind the MapWrapper interface. It starts either at a fixed point with
 * a marker or with live location and a fixed center pin, then tracks the map center in
 * currentPoint as location fixes and touch releases arrive. Nearby and keyword POI searches run
 * asynchronously: searchType and poiQuery record which search is current, and onPoiSearched routes
 * its result through handlePoiResult to the callback as MapRequestInfo lists. Reverse-geocode and
 * screenshot results supply cityName and address to onSnapshotTaken. A JSON geocode reply is
 * passed through the handler to handleJsonResult, which may ask the callback to switch language.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.newui.map.MetalkMapActivity;
import com.pridania.secretchat.ui.GeMapActivity;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The instance registers itself as the map's touch, info-window, camera, location-source,
 * screenshot, geocode and POI listener, so every asynchronous result comes back through the
 * overridden methods below and works on the same fields.
 */
public class AMapWrapperView extends MapWrapper implements AMapLocationListener, AMap.InfoWindowAdapter,AMap.OnCameraChangeListener,AMap.OnMapScreenShotListener,AMap.OnMapTouchListener,LocationSource,GeocodeSearch.OnGeocodeSearchListener ,PoiSearch.OnPoiSearchListener{
	protected MapView mapView 				= null;
	protected AMap	aMap					= null;
	private LocationManagerProxy locationManager;
	private LocationSource.OnLocationChangedListener locationListener;
	private AMapLocation lastLocation	= null;
	private PoiResult poiResult;
	private List<PoiItem> poiItems;
	private PoiOverlay poiOverlay;
	/**
	 * Map point that searches, snapshots and center reports use; it is mostly updated in place,
	 * but addMarker replaces the object.
	 */
	private LatLonPoint currentPoint 	= new LatLonPoint(0,0);
	/**
	 * Center of the most recent nearby search, compared with currentPoint to tell whether the map
	 * has moved since that search began.
	 */
	private LatLonPoint searchOrigin 	= new LatLonPoint(0,0);
	private LatLonPoint lastPoint 		= null;
	private String cityName;
	private String address;
	private String category				= "";
	private PoiSearch poiSearch ; 
	private PoiSearch.Query poiQuery; 
	private int filterMode = 0;			// 0, none;  1, groupBuy;  2, discount;  3, both;
	/**
	 * Copied into filterMode at the start of each nearby search, so a changed filter applies only
	 * from the next search.
	 */
	private int pendingFilterMode = 0;
	/**
	 * Always reset to 0 before a search, so only the first page of up to 100 results is requested.
	 */
	private int pageNum = 0;
	private GeocodeSearch geocodeSearch;        //定位搜索服务
	private Marker marker;
	private PoiItem selectedPoiItem ;
	private ImageView centerMarkerView;
	private Context context					= null;
	
	MapViewWrapperCallback callback			= null;
	
	/**
	 * Set just before a search starts and read when its result arrives, to pick the branch in
	 * handlePoiResult.
	 */
	private int searchType = 0;	//0: nearby search around currentPoint 1: regeocode 2: detail 3: keyword search
	/**
	 * The HTTP reply may arrive off the UI thread, so it is packed into a message (what 1, success
	 * flag in arg1, JSON in obj) and handed to the handler.
	 */
	private ReadHttpGet.HttpJsonCallback jsonCallback = new
			ReadHttpGet.HttpJsonCallback() {
		@Override
		public void onResult(boolean result, JSONObject jsonObj, int responseCode) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = result ? 1 :0;
			msg.obj = jsonObj;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Created with no Looper argument, so it runs handleMessage on the thread that built this
	 * object, where the map can be used.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handleJsonResult((JSONObject)msg.obj);
				break;
			default:
				break;

			}
		}
	};

	
	/**
	 * Clearing firstLoad again lets the next requestGeocode through. For example, a reply whose
	 * code is "US" while the zoom is 6 leads to onLanguageChanged("EN", ...), but the same reply
	 * at zoom 5 does not, because the test is strictly greater than 5.
	 */
	private void handleJsonResult(JSONObject jData)
	{
		// report a non-CN country code to the callback once zoomed in past level 5
		firstLoad = true;
		if (jData != null && callback != null) {
			String fCountry = parseCountryCode(jData);
			if(fCountry != null && !fCountry.equals("CN") && aMap.getCameraPosition().zoom > 5){
				callback.onLanguageChanged("EN", currentPoint.getLatitude(), currentPoint.getLongitude());
			}
		}
	}
	
	/**
	 * Gate for requestGeocode: it is cleared when a request is sent and set again when the reply
	 * is handled, so at most one request is outstanding.
	 */
	boolean firstLoad = true;

	/**
	 * Only builds the map here; listeners, camera and markers are set up later by init.
	 */
	public AMapWrapperView(Context applicationContext){
		initMapView(applicationContext);
	}

	/**
	 * Fixed-location mode: the map opens at zoom 19 on the given point with a marker whose info
	 * window comes from getInfoWindow. The snippet reads, for example, "city：31.2, 121.4". The
	 * point is also sent for geocoding.
	 */
	private void showInitialLocation(double lat,double lon,String city){
		aMap.setOnMapTouchListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setAllGesturesEnabled(true);
		aMap.setMyLocationEnabled(false);
		// Zooming first means the following center change keeps level 19.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
		currentPoint.setLatitude(lat);
		currentPoint.setLongitude(lon);
		centerMarkerView = new ImageView(context);
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
		centerMarkerView.setImageBitmap(bm);
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	params.gravity = Gravity.CENTER;
    	params.bottomMargin = bm.getHeight()/2;
		MarkerOptions options = new MarkerOptions();
    	options.position(new LatLng(lat,lon));
    	options.title(city).snippet(city + "：" + lat + ", " + lon);
    	options.icon(BitmapDescriptorFactory
    		      .fromResource(R.drawable.map_mark));       
    			     
    			// ②把Marker设置到地图上
    	marker = aMap.addMarker(options);
    	marker.showInfoWindow();

		// Sent only if firstLoad is still set.
		requestGeocode(jsonCallback, lat, lon);
	}
	
	/**
	 * Live-location mode: old overlays are cleared and the map's location layer is turned on with
	 * this object as its source. The accuracy circle is made fully transparent, so only the
	 * location icon shows.
	 */
	private void enableMyLocation(){
		aMap.clear();
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapTouchListener(this);
		
		geocodeSearch = new GeocodeSearch(context);
	    geocodeSearch.setOnGeocodeSearchListener(this);
	    
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
			      .fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeWidth(0.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// The location source must be set before setMyLocationEnabled(true), because enabling the
		// layer is what makes the map call activate.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
		
		centerMarkerView = new ImageView(context);
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
		centerMarkerView.setImageBitmap(bm);
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	params.gravity = Gravity.CENTER;
    	// Half the bitmap height as bottom margin lifts the image so that its lower tip, not its
    	// middle, sits on the map center; a 40 px pin gets a 20 px margin.
    	params.bottomMargin = bm.getHeight()/2;

    	// The pin is a plain view over the map, so it stays put while the map pans and always
    	// marks the camera target that onTouch reads.
    	mapView.addView(centerMarkerView, params);
	}
	
	@Override
	public View getView() {
		return mapView;
	}
	
	@Override
	public void moveTo(double lat, double lon) {
		// The zoom jumps to level 6 at once and only the pan is animated.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
	}
	
	@Override 
	public void addMarker(double lat, double lon,String cityName1,String address1){
		List<PoiItem> markerItems = new ArrayList<PoiItem>();
		PoiItem curItem = new PoiItem("", new LatLonPoint(lat, lon), cityName1, address1);
		markerItems.add(curItem);
		aMap.clear();
		poiOverlay = new PoiOverlay(aMap, markerItems);
		poiOverlay.removeFromMap();
		poiOverlay.addToMap();
		this.cityName = curItem.getTitle();
		this.address = curItem.getSnippet();
		lastPoint = currentPoint = new LatLonPoint(curItem.getLatLonPoint().getLatitude(), curItem.getLatLonPoint().getLongitude());

		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(curItem.getLatLonPoint().getLatitude(),
				curItem.getLatLonPoint().getLongitude())));
	}
	
	/**
	 * Must run before anything else touches aMap; the constructor calls it.
	 */
	public void initMapView(Context applicationContext) {
		this.context = applicationContext;
		mapView = new MapView(applicationContext);
		aMap = mapView.getMap();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The MapView needs its lifecycle forwarded from the host; here only onCreate and, in
		// destroyMap, onDestroy are forwarded.
		mapView.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestGeocode(ReadHttpGet.HttpJsonCallback cb, double lat, double lon) {
		if(firstLoad){
			super.requestGeocode(cb, lat, lon);
			firstLoad = false;
		}
	}
	
	@Override
	public void setCallback(MapViewWrapperCallback callback) {
		this.callback = callback;
	}

	/**
	 * Keyword search limited to cityName, which comes from whichever earlier result set it. The
	 * result arrives in onPoiSearched and takes the searchType 3 branch.
	 */
	protected void searchKeyword(String str) {
		searchType = 3;
		poiQuery = new PoiSearch.Query(str, "", cityName);
		poiSearch = new PoiSearch(context, poiQuery);
		
		poiQuery.setLimitDiscount(true);
		poiQuery.setLimitGroupbuy(true);
		
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn(); 
	}

	@Override
	public void setVisible(boolean visible) {
		if(mapView != null){
			if(visible){
				mapView.setVisibility(View.VISIBLE);
			}else{
				mapView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void init(boolean morePreciseLocation, double initial_lat, double initial_lon,String cityName1,String address1) {
			if (morePreciseLocation) {
				this.showInitialLocation(initial_lat, initial_lon, cityName1);
			} else {
				this.enableMyLocation();
			}
	
	}

	/**
	 * Called only with a non-empty list for the current query. Returning true tells onPoiSearched
	 * that the result was used, so it skips the failure reports; a searchType outside 0–3 returns
	 * false and falls through to them. For types 0 and 3, the first item's title and snippet
	 * become cityName and address and every item is copied into a MapRequestInfo; type 3 also
	 * copies each city name.
	 */
	protected boolean handlePoiResult(PoiResult result, int resultCode,
			List<PoiItem> poiItems) {
		boolean ret = false;
		if(searchType == 0){
			aMap.clear();
			
			this.poiItems = poiItems;
			PoiItem localPoi = poiItems.get(0);
			cityName = localPoi.getTitle();
			address = localPoi.getSnippet();
			lastPoint = currentPoint;
			if(callback != null){
				List<MapRequestInfo> arrayData = new ArrayList<MapRequestInfo>();
				for(int j=0; j<this.poiItems.size(); j++){
					MapRequestInfo i = new MapRequestInfo();
					PoiItem data = this.poiItems.get(j);
					i.snippet = data.getSnippet();
					i.title = data.getTitle();
					i.latitude = data.getLatLonPoint().getLatitude();
					i.longitude = data.getLatLonPoint().getLongitude();
					arrayData.add(i);
				}
				callback.onNearbySearched(true, arrayData);
			}
			
			// If the user moved the map while this search was running, say from origin (31.20,
			// 121.40) to center (31.21, 121.40), a new search starts so the results follow the
			// latest center.
			if(searchOrigin.getLatitude() != currentPoint.getLatitude()
					|| searchOrigin.getLongitude() != currentPoint.getLongitude()){
				searchNearby();
			}
			ret = true;
		}else if (searchType == 1){
			this.poiItems = poiItems;
			// Type 1 stores the camera target and first item's city, then asks for a screenshot;
			// onMapScreenShot reports them.
			lastPoint = new LatLonPoint(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
			cityName = this.poiItems.get(0).getCityName();
			address = this.poiItems.get(0).getSnippet();
			aMap.getMapScreenShot(this);
			ret = true;
		} else if (searchType == 2){
			selectedPoiItem = poiItems.get(0);
			ret = true;
		}  else if (searchType == 3){
			this.poiItems = poiItems;
			PoiItem localPoi = poiItems.get(0);
			cityName = localPoi.getTitle();
			address = localPoi.getSnippet();
			lastPoint = currentPoint;
			if(callback != null){
				List<MapRequestInfo> arrayData = new ArrayList<MapRequestInfo>();
				for(int j=0; j<this.poiItems.size(); j++){
					MapRequestInfo i = new MapRequestInfo();
					PoiItem data = this.poiItems.get(j);
					i.snippet = data.getSnippet();
					i.title = data.getTitle();
					i.latitude = data.getLatLonPoint().getLatitude();
					i.longitude = data.getLatLonPoint().getLongitude();
					i.cityName = data.getCityName();
					arrayData.add(i);
				}
				callback.onKeywordSearched(true, arrayData);
			}			
			ret = true;
		}		
		return ret;
	}

	/**
	 * Recenters at the current zoom, updates currentPoint in place and starts a nearby search
	 * there.
	 */
	public void panTo(double lat, double lon) {
	    CameraPosition cameraPosition = aMap.getCameraPosition();
	    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
	            CameraPosition.fromLatLngZoom(new LatLng(lat, lon), cameraPosition.zoom));
	    
	    aMap.moveCamera(cameraUpdate);
		currentPoint.setLatitude(lat);
		currentPoint.setLongitude(lon);
		searchNearby();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(context);
			locationManager.requestLocationUpdates(
					"lbs", 2000, 10,
					this);
		}
	}


	@Override
	public void refreshNearby() {
		searchNearby();
	}

	public void searchPoi(String searchString) {
		searchKeyword(searchString);
	}

	@Override
	public void takeSnapshot() {
		aMap.getMapScreenShot(this); 
	}
	
	/**
	 * Nearby search with an empty keyword and the current category, bounded to a 5000 m radius
	 * around currentPoint. The search origin is recorded as it starts, and results are requested
	 * in Chinese or English to match the device language.
	 */
	protected void searchNearby(){
		searchType = 0;
		aMap.setOnMapClickListener(null);
		
		pageNum = 0;
		poiQuery = new PoiSearch.Query("", category, "");
		poiQuery.setPageSize(100);
		poiQuery.setPageNum(pageNum);
		// Example: pending mode 2 sets group buy off and discount on. A value outside 0–3 matches
		// no case and leaves the new query's defaults.
		filterMode = pendingFilterMode;
		switch(filterMode){
		case 0:
			//none
			poiQuery.setLimitDiscount(false);
			poiQuery.setLimitGroupbuy(false);
			break;
		case 1:
			//group buy only
			poiQuery.setLimitGroupbuy(true);
			poiQuery.setLimitDiscount(false);
			break;
		case 2:
			//discount only
			poiQuery.setLimitGroupbuy(false);
			poiQuery.setLimitDiscount(true);
			break;
		case 3:
			//both
			poiQuery.setLimitGroupbuy(true);
			poiQuery.setLimitDiscount(true);
			break;
		}
		
		// No search is sent until the first location fix has set lastLocation, so a call before
		// then only prepares poiQuery.
		if(lastLocation != null){
			poiSearch = new PoiSearch(context, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			
			poiSearch.setBound(new PoiSearch.SearchBound(
					new LatLonPoint(currentPoint.getLatitude(), currentPoint.getLongitude()), 5000, true));	//5km
			searchOrigin.setLatitude(currentPoint.getLatitude());
			searchOrigin.setLongitude(currentPoint.getLongitude());
			if(LanguageUtil.MachineLanguageIsCH(context)){
				poiSearch.setLanguage("zh-CN");
			}else{
				poiSearch.setLanguage("en");
			}
			poiSearch.searchPOIAsyn(); 
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	public void destroyMap(){
		 if(mapView!=null){
			 mapView.onDestroy();
		 }
	 }
		
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker arg0) {
		// Only the two known host activities can supply a popup view; for any other callback, null
		// is returned.
		if(callback != null){
			if(callback instanceof GeMapActivity)
				return ((GeMapActivity)callback).createPopupView();
			if(callback instanceof MetalkMapActivity)
				return ((MetalkMapActivity)callback).createPopupView();
		}
		return null;
	}
	

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if(locationListener != null && location != null){
			if(lastLocation == null){
				lastLocation = location;
				currentPoint.setLatitude(location.getLatitude());
				currentPoint.setLongitude(location.getLongitude());
				if(callback != null) callback.onCenterChanged(currentPoint.getLatitude(), currentPoint.getLongitude());
			}
			locationListener.onLocationChanged(location);
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		if(callback != null) callback.onSnapshotTaken(true, bitmap, cityName, address,
				currentPoint.getLatitude(), currentPoint.getLongitude());
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int resultCode) {
		if (resultCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0) {
						if(handlePoiResult(poiResult, resultCode, poiItems))
							return; // 跳过以下处理
					}
				}
			}
		} else if (resultCode == 27) {
			Toast.makeText(context,
					context.getResources().getString(R.string.conect_fail),
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == 32) {
			Toast.makeText(context,
					context.getResources().getString(R.string.conect_fail),
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.conect_fail),
					Toast.LENGTH_SHORT).show();
		}	
		if(callback != null){
			callback.onNearbySearched(false, null);
			callback.onKeywordSearched(false, null);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
		if (resultCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				
				lastPoint = new LatLonPoint(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
				address = result.getRegeocodeAddress().getFormatAddress();
				cityName = result.getRegeocodeAddress().getCity();
				if(cityName.equals("")){
					cityName = result.getRegeocodeAddress().getProvince();
				}
				if(address.startsWith(cityName)){
					address = address.substring(cityName.length());
				}
				
				aMap.getMapScreenShot(this); 
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.conect_fail),
						Toast.LENGTH_SHORT).show();
			}
		}else if (resultCode == 27) {
			Toast.makeText(context,
					context.getResources().getString(R.string.conect_fail),
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == 32) {
			Toast.makeText(context,
					context.getResources().getString(R.string.conect_fail),
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.conect_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onTouch(MotionEvent arg0) {
		if(arg0.getAction() == MotionEvent.ACTION_UP){

			CameraPosition cameraPosition = aMap.getCameraPosition();
			currentPoint.setLatitude(cameraPosition.target.latitude);
			currentPoint.setLongitude(cameraPosition.target.longitude);
			
			if(searchOrigin.getLatitude() != currentPoint.getLatitude()
					|| searchOrigin.getLongitude() != currentPoint.getLongitude()){
				requestGeocode(jsonCallback, currentPoint.getLatitude(), currentPoint.getLongitude());
				if(callback != null){
					callback.onCenterChanged(currentPoint.getLatitude(), currentPoint.getLongitude());
				}
			}
		}		
	}

	
}
