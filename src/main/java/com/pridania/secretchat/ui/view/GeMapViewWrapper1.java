/*
 * Wraps an AMap 2D map view in one of two modes, chosen by init: a fixed view that pins one given
 * point, or a search view that follows the device location and reports the address and nearby
 * places under a pin fixed at the screen centre. In search mode, activating the location layer
 * starts location updates. A finger lift on the map moves currentPoint to the camera target and
 * asks for a geocode of it. Nearby and keyword POI searches run asynchronously and return through
 * onPoiSearched and handlePoiResult, which turn them into MapRequestInfo lists for the callback.
 * Geocode JSON arrives on another path, through httpCallback and messageHandler, and clears the
 * requestAllowed flag so the next geocode can be sent.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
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
import com.pridania.secretchat.ui.util.Log;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements the location, camera, touch, screenshot, geocode and POI listener interfaces itself
 * and registers itself with each SDK object, so every asynchronous result lands on a method of
 * this one instance and shares its fields.
 */
public class GeMapViewWrapper1
        extends MapWrapper implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
        AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * Implemented by the host to learn which address the user tapped; it receives selectedName
     * when the address bubble of the search map is clicked.
     */
    public interface currentLocationListener{
        public void onAddressSelected(String address);
    }

    protected MapView mapView = null;
    protected AMap aMap = null;
    /**
     * Set by the map when activate is called and cleared in deactivate; onLocationChanged forwards
     * fixes only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LocationManagerProxy locationManager;
    /**
     * Holds only the first fix received. searchNearby sends nothing until it is non-null, so
     * nearby searches wait for a location.
     */
    private AMapLocation lastLocation = null;

    /**
     * Mutated in place by touch, location and showLocation, but replaced by a new object in
     * addMarker and setLocation, so any other field holding the old object stops tracking it.
     */
    private LatLonPoint currentPoint = new LatLonPoint(0, 0);
    private PoiResult poiResult;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiOverlay poiOverlay;
    private List<PoiItem> pois;
    private GeocodeSearch geocodeSearch;
    private LatLonPoint centerPoint;
    private String title;
    private String snippet;
    /**
     * Centre of the last nearby search sent; onTouch and handlePoiResult compare it with
     * currentPoint to decide whether the centre has really moved.
     */
    private LatLonPoint lastSearchPoint = new LatLonPoint(0, 0);
    private PoiItem selectedItem;
    private String keyword = "";
    /**
     * Filter codes 0 to 3 map to the discount and group-buy limits in searchNearby; the value is
     * always reset from defaultFilterMode before use.
     */
    private int filterMode = 0;
    private int defaultFilterMode = 0;
    private int pageNum = 0;
    /**
     * Selects the branch in handlePoiResult: searchNearby sets 0 and searchPoi sets 3.
     * onPoiSearched also uses it to pick which failure callback to call.
     */
    private int searchType = 0;
    private Context context = null;
    MapViewWrapperCallback callback = null;
    private Marker centerMarker;
    private currentLocationListener locationListener;
    private ImageView centerMarkerView;
    /**
     * True when setupSearchMap was given a non-zero latitude; the first nearby result consumes it
     * and places a marker on that target.
     */
    boolean hasTarget = false;
    boolean infoViewAdded = false;

    /**
     * Accepts an optional sign followed by digits with an optional fraction, or a bare fraction.
     * For example "12", "-3.5" and ".5" match, while "CN" and "US" do not.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
        return pattern.matcher(str).matches();
    }

    /**
     * Results arrive on whatever thread the HTTP helper uses, so the JSON is only packed into a
     * message here and all map access happens in messageHandler.
     */
    private ReadHttpGet.HttpJsonCallback httpCallback = new ReadHttpGet.HttpJsonCallback() {
        @Override
        public void onResult(boolean b, JSONObject obj, int requestID) {
            Log.debug("============>" + b);
            // The JSON is passed through messageHandler before any map or UI work. Message code 1
            // carries the address JSON, and arg1 holds 1 for success or 0 for failure.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = b ? 1 : 0;
            msg.obj = obj;
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that constructed this wrapper, so that
     * thread needs a Looper. handleAddressJson then runs there.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleAddressJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs a nearby search: page 0 with up to 100 items, keyword as the type filter, and a 5000
     * metre radius around currentPoint. It does nothing until a first location fix exists. The map
     * click listener is removed before searching.
     */
    protected void searchNearby() {
        LogUtil2.logDebug("=========gemap======>dosearchquery=>>>");
        searchType = 0;
        aMap.setOnMapClickListener(null);
        pageNum = 0;
        query = new PoiSearch.Query("", keyword, "");
        query.setPageSize(100);
        query.setPageNum(pageNum);
        filterMode = defaultFilterMode;
        // Example: 1 limits to group-buy only, 2 to discount only, 3 to both. Any other value
        // leaves the query defaults unchanged.
        switch (filterMode) {
            case 0:
                query.setLimitDiscount(false);
                query.setLimitGroupbuy(false);
                break;
            case 1:
                query.setLimitGroupbuy(true);
                query.setLimitDiscount(false);
                break;
            case 2:
                query.setLimitGroupbuy(false);
                query.setLimitDiscount(true);
                break;
            case 3:
                query.setLimitGroupbuy(true);
                query.setLimitDiscount(true);
                break;
        }

        if (lastLocation != null) {
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentPoint.getLatitude(),
                    currentPoint.getLongitude()), 5000, true));
            // The centre is recorded before the asynchronous search, so a drag that happens while
            // it runs makes the two points differ and handlePoiResult searches again.
            lastSearchPoint.setLatitude(currentPoint.getLatitude());
            lastSearchPoint.setLongitude(currentPoint.getLongitude());

            // Result text follows the device language: Chinese when the helper reports a Chinese
            // locale, English otherwise.
            if (LanguageUtil.MachineLanguageIsCH(context)) {
                poiSearch.setLanguage("zh-CN");
            } else {
                poiSearch.setLanguage("en");
            }

            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * Creates the MapView at once, so getView and the lifecycle calls work before init; init must
     * still run before any search or touch handling.
     */
    public GeMapViewWrapper1(Context context) {
        initMapView(context);
    }

    /**
     * Only a country outside CN can trigger a language switch. The map must also be zoomed in
     * beyond level 5, and the code must not be numeric.
     */
    private void handleAddressJson(JSONObject json) {
        // Cleared first and unconditionally, even for null JSON or a missing callback, so a failed
        // lookup never blocks later geocode requests.
        requestAllowed = true;
        if (json != null && null != callback) {
            String countryCode = parseCountryCode(json);
            if (countryCode != null && !countryCode.equals("CN")) {
                double zoom = aMap.getCameraPosition().zoom;
                // Example: code "US" at zoom 19 calls onLanguageChanged("EN", lat, lng). At zoom 5
                // or below, or with a numeric code such as "86", nothing is reported.
                if (zoom > 5 && !isNumeric(countryCode)) {
                    callback.onLanguageChanged("EN", currentPoint.getLatitude(), currentPoint.getLongitude());
                }
            }

        }
    }


    /**
     * Fixed-point mode: zooms to 19 and centres on the point, then adds a marker whose info window
     * is shown at once. It also sets currentPoint and starts a geocode for the same coordinates.
     */
    private void showLocation(double latitude, double longitude) {
        aMap.setOnMapTouchListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setAllGesturesEnabled(true);
        aMap.setMyLocationEnabled(false);
        // Zoom and centre are two separate immediate moves, so the point ends up centred at level
        // 19.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        currentPoint.setLatitude(latitude);
        currentPoint.setLongitude(longitude);
        centerMarkerView = new ImageView(context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
        centerMarkerView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerParams.gravity = Gravity.CENTER;
        centerParams.bottomMargin = bitmap.getHeight() / 2; // make the anchor point at /2
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitude, longitude));
        // selectedName was set by init just before this runs, so the marker shows the caller's
        // description followed by the raw coordinates.
        markerOptions.title(selectedName).snippet(selectedName + "：" + latitude + ", " + longitude);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
        centerMarker = aMap.addMarker(markerOptions);
        centerMarker.showInfoWindow();

        requestGeocode(httpCallback, latitude, longitude);
    }

    /**
     * Search mode: clears the map and registers this object for camera, touch, geocode and
     * location-source events. The accuracy circle is made fully transparent, so only the location
     * icon shows.
     */
    private void setupSearchMap(double latitude, double longitude) {
        aMap.clear();
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // A latitude of exactly 0 means no target. Example: init(false, 31.2, 121.5, ...) stores
        // the target, while init(false, 0, 0, ...) does not.
        if ((double) 0 != latitude) {
            LogUtil2.logDebug("=========>1");
            hasTarget = true;
            targetLatitude = latitude;
            targetLongitude = longitude;
        }

        // Enabling the location layer makes the map call activate on this LocationSource, which
        // starts the location updates.
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));

        centerMarkerView = new ImageView(context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
        centerMarkerView.setImageBitmap(bitmap);

        // The pin is a plain view centred over the map rather than a map marker, so it stays at
        // the screen centre while the map moves. A bitmap 80 px high gets a 40 px bottom margin,
        // which puts its tip on the centre.
        markerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        markerParams.gravity = Gravity.CENTER;
        markerParams.bottomMargin = bitmap.getHeight() / 2; // make the anchor
        // point at /2

        mapView.addView(centerMarkerView, markerParams);

        // Uses the same offset as the pin. The inflated info view is not added here;
        // handlePoiResult adds it when the first nearby result arrives.
        infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.CENTER;
        infoParams.bottomMargin = bitmap.getHeight() / 2; // make the anchor
        // point at /2

        infoView = View.inflate(context, R.layout.mapviewlayout, null);
        addressView = (TextView) (infoView.findViewById(R.id.tv_map_address));
        addressLayout = (LinearLayout) infoView.findViewById(R.id.ll_address);
        // Reports selectedName as it is at click time, which the latest nearby result or addMarker
        // may have changed.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locationListener != null) {
                    locationListener.onAddressSelected(selectedName);
                }

            }
        });
    }

    TextView addressView;

    LinearLayout addressLayout;

    FrameLayout.LayoutParams markerParams;
    FrameLayout.LayoutParams infoParams;
    View infoView;
    double targetLatitude;
    double targetLongitude;

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Acts only when the finger lifts, reading the centre from the camera target rather than
        // from the touch point.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition cameraPosition = aMap.getCameraPosition();
            currentPoint.setLatitude(cameraPosition.target.latitude);
            currentPoint.setLongitude(cameraPosition.target.longitude);

            // Exact double comparison with the last search centre. A lift without any pan leaves
            // the values equal and sends nothing.
            if (lastSearchPoint.getLatitude() != currentPoint.getLatitude() ||
                    lastSearchPoint.getLongitude() != currentPoint.getLongitude()) {
                requestGeocode(httpCallback, currentPoint.getLatitude(), currentPoint.getLongitude());

                if (callback != null) {
                    // The address bubble is removed because it describes the old centre.
                    // handlePoiResult adds it back after the next nearby result.
                    mapView.removeView(infoView);
                    callback.onCenterChanged(currentPoint.getLatitude(), currentPoint.getLongitude());
                }
            }
        }
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void moveTo(double latitude, double longitude) {
        // The zoom to level 6 is applied immediately and only the pan is animated.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6f));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));

    }

    /**
     * Wraps the point in a single PoiItem with an empty id, shows it through a fresh PoiOverlay on
     * a cleared map, and pans to it. name becomes the marker title and desc becomes selectedName.
     */
    @Override
    public void addMarker(double latitude, double longitude, String name, String desc) {
        List<PoiItem> _pois = new ArrayList<PoiItem>();
        PoiItem item = new PoiItem("", new LatLonPoint(latitude, longitude), name, desc);

        _pois.add(item);
        aMap.clear();
        poiOverlay = new PoiOverlay(aMap, _pois);
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        title = item.getTitle();
        snippet = item.getSnippet();
        // A new object replaces currentPoint, and centerPoint then shares it, so later in-place
        // updates change both.
        currentPoint =
                new LatLonPoint(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        centerPoint = currentPoint;
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(item.getLatLonPoint().getLatitude(), item
                .getLatLonPoint().getLongitude())));

        selectedName = desc;

    }

    public void initMapView(Context context) {
        this.context = context;
        mapView = new MapView(context);
        aMap = mapView.getMap();
    }

    /**
     * Must be forwarded from the host's onCreate before the map can draw.
     */
    @Override
    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
    }

    /**
     * Guards requestGeocode; only handleAddressJson sets it back to true.
     */
    boolean requestAllowed = true;

    /**
     * A call made while a request is pending is dropped, not queued. Example: two quick finger
     * lifts send one lookup, for the first centre only.
     */
    @Override
    public void requestGeocode(ReadHttpGet.HttpJsonCallback callback, double latitude, double longitude) {
        // only one request at a time; the flag is reset when the response is handled
        if (requestAllowed) {
            super.requestGeocode(callback, latitude, longitude);
            requestAllowed = false;
        }
    }

    public void setLocationListener(currentLocationListener listener){
        locationListener = listener;
    }

    @Override
    public void setCallback(MapViewWrapperCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE hides the map but keeps its space in the layout.
        if (mapView != null) {
            if (visible)
                mapView.setVisibility(View.VISIBLE);
            else
                mapView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * desc is stored before either mode starts, because showLocation and the target marker both
     * read selectedName.
     */
    @Override
    public void init(boolean isInit, double latitude, double longitude, String country, String desc) {
        selectedName = desc;
        if (isInit) {
            showLocation(latitude, longitude);
        } else {
            setupSearchMap(latitude, longitude);
        }
    }

    /**
     * Expects a non-empty pois list, which onPoiSearched checks before calling. It returns true
     * for search types 0 to 3, and false for any other type, which makes onPoiSearched report a
     * failure.
     */
    protected boolean handlePoiResult(PoiResult result, int rcode, List<PoiItem> pois) {
        boolean bValid = false;

        if(searchType == 0){
            bValid = true;
            aMap.clear();

            this.pois = pois;
            PoiItem item = pois.get(0);
            title = item.getTitle();
            snippet = item.getSnippet();
            centerPoint = currentPoint;

            if (callback != null) {
                List<MapRequestInfo> infos = new ArrayList<MapRequestInfo>();
                for (int i = 0; i < this.pois.size(); ++i) {
                    MapRequestInfo info = new MapRequestInfo();
                    PoiItem _item = this.pois.get(i);
                    info.snippet = _item.getSnippet();
                    info.title = _item.getTitle();
                    info.latitude = _item.getLatLonPoint().getLatitude();
                    info.longitude = _item.getLatLonPoint().getLongitude();
                    info.cityName = _item.getCityName();
                    info.adName = _item.getAdName();
                    infos.add(info);
                }
                // The first result after setupSearchMap with a target marks the target instead of
                // the nearest POI; hasTarget is cleared so later results take the else branch.
                if(hasTarget) {
                    hasTarget = false;
                    this.addMarker(targetLatitude, targetLongitude, "", selectedName);
                    try {
                        // Adding a view that already has a parent throws IllegalStateException, so
                        // the catch stops a second add from crashing the result handling.
                        mapView.addView(infoView, infoParams);
                        infoViewAdded = true;
                    } catch (Exception e) {
                        LogUtil2.logDebug("=========exception======>>>>>>>>>>>>>>>>>>>>>>>>>>>>" +
                                e.toString());

                    }
                }else if (infos.size() > 0) {
                    // The parts are joined with no separator. Example: a city, a district and a
                    // street snippet run straight together into one label.
                    selectedName = infos.get(0).cityName + infos.get(0).adName + infos.get(0).snippet;
                    try {
                        mapView.addView(infoView, infoParams);
                        infoViewAdded = true;
                    } catch (Exception e) {
                        LogUtil2.logDebug("=========exception======>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

                    }
                }
                callback.onNearbyResult(true, infos);
            }

            // If the centre moved while this search was running, a fresh nearby search is sent for
            // the new centre.
            if (lastSearchPoint.getLatitude() != currentPoint.getLatitude() ||
                    lastSearchPoint.getLongitude() != currentPoint.getLongitude()) {
                searchNearby();
            }
            return bValid;
        }

        if (searchType == 1) {
            bValid = true;
            this.pois = pois;
            centerPoint =
                    new LatLonPoint(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
            title = this.pois.get(0).getCityName();
            snippet = this.pois.get(0).getSnippet();

            // The screenshot callback, onMapScreenShot, delivers the image together with the title
            // and snippet set just above.
            aMap.getMapScreenShot(this);
        } else if (searchType == 2) {
            bValid = true;
            // Only keeps the first item; no callback is called for this type.
            selectedItem = pois.get(0);
        } else if (searchType == 3) {
            bValid = true;
            this.pois = pois;
            PoiItem item = pois.get(0);
            title = item.getTitle();
            snippet = item.getSnippet();
            centerPoint = currentPoint;

            if (callback != null) {
                // Same mapping as the nearby branch but without adName, and the list goes to
                // onSearchResult instead.
                List<MapRequestInfo> infos = new ArrayList<MapRequestInfo>();
                for (int i = 0; i < this.pois.size(); ++i) {
                    MapRequestInfo info = new MapRequestInfo();
                    PoiItem _item = this.pois.get(i);
                    info.snippet = _item.getSnippet();
                    info.title = _item.getTitle();
                    info.latitude = _item.getLatLonPoint().getLatitude();
                    info.longitude = _item.getLatLonPoint().getLongitude();
                    info.cityName = _item.getCityName();
                    infos.add(info);
                }
                callback.onSearchResult(true, infos);
            }
        }
        return bValid;
    }

    @Override
    public void onMapScreenShot(Bitmap screenshot) {
        if (callback != null) {
            callback.onScreenShot(true, screenshot, title, snippet, currentPoint.getLatitude(), currentPoint.getLongitude());
        }
    }

    @Override
    public void onLocationChanged(Location arg0) {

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

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (locationChangedListener != null && aLocation != null) {
            if (lastLocation == null) {
                lastLocation = aLocation;
                currentPoint.setLatitude(lastLocation.getLatitude());
                currentPoint.setLongitude(lastLocation.getLongitude());
                if (callback != null) {
                    callback.onCenterChanged(currentPoint.getLatitude(), currentPoint.getLongitude());
                }
            }

            locationChangedListener.onLocationChanged(aLocation);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context);
            // provider, minimum interval in ms, minimum distance in meters, listener
            locationManager.requestLocationUpdates("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                centerPoint = new LatLonPoint(aMap.getCameraPosition().target.latitude,
                        aMap.getCameraPosition().target.longitude);
                snippet = result.getRegeocodeAddress().getFormatAddress();
                title = result.getRegeocodeAddress().getCity();
                if (title.equals("")) {
                    title = result.getRegeocodeAddress().getProvince();
                }
                if (snippet.startsWith(title)) {
                    snippet = snippet.substring(title.length());
                }
                aMap.getMapScreenShot(this);
            } else {
                // Every failure code, and a success with no formatted address, shows the same
                // connection-failure toast.
                Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (rCode == 27) {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT)
                    .show();
        } else if (rCode == 32) {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * The address text shared by the click listener, the markers and the info view.
     */
    private String selectedName = "";

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (rcode == 0) {
            if (result != null && result.getQuery() != null)// 搜索poi的结果
            {
                // Each new search replaces query, so a late result from an older search is ignored
                // here.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        if (handlePoiResult(poiResult, rcode, poiItems)) {
                            return;
                        }
                    }
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.data_expection), Toast.LENGTH_SHORT).show();
            }
        } else if (rcode == 27) {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        } else if (rcode == 32) {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT)
                    .show();
        }

        // Every path that does not return early ends here: error codes, a stale query, an empty
        // list, or an unhandled searchType. A keyword search reports a failed search result and
        // every other type reports a failed nearby result, each with a null list.
        if (callback != null) {
            if (searchType == 3) {
                callback.onSearchResult(false, null);
            } else {
                callback.onNearbyResult(false, null);
            }
        }

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rcode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (callback != null) {
        }
        return null;
    }

    @Override
    public void refreshNearby() {
        searchNearby();
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        centerPoint = currentPoint = new LatLonPoint(latitude, longitude);
    }

    public void searchKeyword(String keyword) {
        searchPoi(keyword);
    }

    @Override
    public void takeSnapshot() {
        aMap.getMapScreenShot(this);
    }

    protected void searchPoi(String keyword) {
        // Keyword search: the city argument is the current title, which is the latest city,
        // province or POI title. Results arrive in handlePoiResult type 3 and are reported through
        // onSearchResult.
        searchType = 3;
        query = new PoiSearch.Query(keyword, "", title);
        poiSearch = new PoiSearch(context, query);
        query.setLimitDiscount(true); // 限享受立减优惠
        query.setLimitGroupbuy(true); // 限团购
        poiSearch.setOnPoiSearchListener(this); // 设置数据返回的监听器
        poiSearch.searchPOIAsyn(); // 开始搜索
    }

    public void onDestroy() {
        // Must be forwarded from the host's onDestroy so the map releases its resources.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public boolean isInfoViewAdded() {
        // Becomes true after the first successful addView and is never cleared here, even after
        // onTouch removes the view.
        return infoViewAdded;
    }
}
