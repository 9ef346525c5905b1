/*
 * Wraps an AMap 2D MapView behind BaseMapView and runs in one of two modes chosen by init: a fixed
 * marker at a given point, or live location with a pin fixed at the screen centre that the user
 * pans the map under. Lifting a finger reads the camera target into currentPoint, sends at most
 * one HTTP geocode at a time (its JSON comes back through the handler) and reports the move to the
 * callback. Nearby-POI searches and reverse-geocode results fill cityName, address and
 * centerPoint, and a map screenshot then carries these to the callback. currentPoint,
 * lastSearchPoint, needsRequest and searchType are shared across these callbacks and decide which
 * step runs next.
 */
package com.pridania.secretchat.common.view.map;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnMapScreenShotListener;
import com.amap.api.maps2d.AMap.OnMapTouchListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.pridania.secretchat.R;
import com.pridania.secretchat.common.activity.MetalkGeMapActivity;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MetalkMapViewWrapper extends BaseMapView implements
        AMapLocationListener, InfoWindowAdapter,
        OnCameraChangeListener, OnMapScreenShotListener, OnMapTouchListener,
        LocationSource, OnGeocodeSearchListener, OnPoiSearchListener {
    /**
     * Created by initMap; its lifecycle is driven through onCreate and destroyMap.
     */
    protected MapView mapView = null;
    protected AMap aMap = null;
    private LocationManagerProxy locationManager;// 定位管理
    private OnLocationChangedListener locationListener;// 定位监听器

    private GeocodeSearch geocodeSearch;

    /**
     * Starts at 0,0 and is mostly changed in place by showMarker, onTouch and the first location
     * fix, so every holder of this object sees the new values.
     */
    private LatLonPoint currentPoint = new LatLonPoint(0, 0);// 当前选中的位置
    /**
     * Updated only when searchPois actually sends a search; it is compared exactly against
     * currentPoint to decide whether a new search or geocode is needed.
     */
    private LatLonPoint lastSearchPoint = new LatLonPoint(0, 0);// 上次搜索POI的位置
    /**
     * Stays null until addMarker, a POI result or a reverse-geocode result sets it.
     */
    private LatLonPoint centerPoint;// 选中的位置

    /**
     * The first location fix only; until it exists searchPois sends nothing.
     */
    private AMapLocation lastLocation = null;

    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;
    private String keyword = "";
    /**
     * filterMode is copied into filterType at the start of every search; with 0 both the group-buy
     * and the discount limits are off.
     */
    private int filterType = 0;
    private int filterMode = 0;
    private int pageNum = 0;
    /**
     * Selects the branch in handlePoiResult: 0 reports a place list, 1 takes a screenshot, 2 keeps
     * one item; searchPois always sets 0.
     */
    private int searchType = 0;
    private String cityName;
    private String address;

    private Context context = null;
    MetalkMapViewWrapperCallback callback = null;

    private Marker marker;
    private ImageView centerImage;// 屏幕中间图标
    private PoiItem poiItem;
    private List<PoiItem> poiItems;// poi数据
    private PoiOverlay poiOverlay;

    /**
     * Moves the HTTP geocode reply onto the handler's thread as message 1; arg1 encodes success as
     * 1 or 0, but handleMessage reads only obj, which may be null.
     */
    private ReadHttpGet.HttpJsonCallback jsonCallback = new ReadHttpGet.HttpJsonCallback() {

        @Override
        public void onResult(boolean success, JSONObject json, int code) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = success ? 1 : 0;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    };

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the wrapper, which must therefore have one.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onJsonResult((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Only builds the MapView; the caller must still call onCreate and then init before the map is
     * usable.
     */
    public MetalkMapViewWrapper(Context context) {
        initMap(context);
    }

    /**
     * Gate for requestGeocode: cleared when a request is sent and set again in onJsonResult, so
     * only one geocode is outstanding at a time.
     */
    boolean needsRequest = true;

    /**
     * Reopens the gate before anything else, so a null reply still allows the next request. A
     * country code other than "CN" while zoomed in past 5 reports "EN" at currentPoint: "US" at
     * zoom 19 calls onCountryLocated, while zoom 4 or "CN" does nothing.
     */
    private void onJsonResult(JSONObject json) {
        needsRequest = true;
        if (json != null && callback != null) {
            String country = parseCityName(json);
            if (country != null && !country.equals("CN")
                    && aMap.getCameraPosition().zoom > 5) {
                callback.onCountryLocated("EN", currentPoint.getLatitude(), currentPoint.getLongitude());
            }
        }
    }

    /**
     * Marker mode: turns on gestures and zoom controls, turns off the location layer, centres
     * instantly at zoom 19, records the point in currentPoint, places a map_mark marker with its
     * info window open, and starts the throttled geocode.
     */
    private void showMarker(double lat, double lon) {
        aMap.setOnMapTouchListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setAllGesturesEnabled(true);
        aMap.setMyLocationEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
        currentPoint.setLatitude(lat);
        currentPoint.setLongitude(lon);
        // 中心点打上图标
        centerImage = new ImageView(context);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.map_mark);
        centerImage.setImageBitmap(bmp);
        android.widget.FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.bottomMargin = bmp.getHeight() / 2;

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lon));
        markerOptions.title("西安市").snippet("西安市：34.341568, 108.940174");
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_mark));

        marker = aMap.addMarker(markerOptions);
        // The info window view comes from getInfoWindow, which needs a callback that is already
        // set.
        marker.showInfoWindow();
        requestGeocode(jsonCallback, lat, lon);
    }

    /**
     * Location mode: clears overlays, registers the camera, touch and geocode listeners, and
     * installs this object as the LocationSource so that enabling the location layer makes the map
     * call activate.
     */
    private void setupLocation() {
        aMap.clear();
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // 设置定位监听
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        // Transparent stroke and fill hide the accuracy circle, leaving only the location icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));

        // 中心点打上图标
        centerImage = new ImageView(context);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.map_mark);
        centerImage.setImageBitmap(bmp);
        android.widget.FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        // With CENTER gravity, a bottom margin of half the bitmap height raises the image by that
        // half, so its bottom edge sits on the map centre, which is the camera target: a 40 px pin
        // gets a 20 px margin and spans from 40 px above the centre down to the centre.
        param.bottomMargin = bmp.getHeight() / 2;
        mapView.addView(centerImage, param);
    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Jumps instantly to zoom 6, then animates only the position, so the camera pans at a regional
     * scale.
     */
    @Override
    public void moveCamera(double lat, double lon) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
    }

    /**
     * Replaces every overlay with a single POI item that has an empty id. centerPoint and
     * currentPoint become the same new object, so later in-place changes to currentPoint (as in
     * onTouch) also move centerPoint.
     */
    @Override
    public void addMarker(double lat, double lon, String name,
                          String address) {
        List<PoiItem> poiItems = new ArrayList<PoiItem>();
        PoiItem item = new PoiItem("", new LatLonPoint(lat, lon), name, address);
        poiItems.add(item);
        aMap.clear();
        poiOverlay = new PoiOverlay(aMap, poiItems);
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        cityName = item.getTitle();
        this.address = item.getSnippet();
        centerPoint = currentPoint = new LatLonPoint(item.getLatLonPoint()
                .getLatitude(), item.getLatLonPoint().getLongitude());
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(item
                .getLatLonPoint().getLatitude(), item.getLatLonPoint()
                .getLongitude())));
    }

    /**
     * Must run before any other method; the constructor calls it.
     */
    public void initMap(Context context) {
        this.context = context;
        mapView = new MapView(context);
        aMap = mapView.getMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void setCallback(MetalkMapViewWrapperCallback callback) {
        this.callback = callback;
    }

    /**
     * Forwards to the base implementation only while the gate is open, then closes it;
     * onJsonResult is what reopens it.
     */
    @Override
    public void requestGeocode(ReadHttpGet.HttpJsonCallback callback, double lat,
                               double lon) {
        // 上一次请求返回前不再发起新的请求
        if (needsRequest) {
            super.requestGeocode(callback, lat, lon);
            needsRequest = false;
        }
    }

    /**
     * INVISIBLE keeps the map's layout space, unlike GONE.
     */
    @Override
    public void setViewVisible(boolean visible) {
        if (mapView != null) {
            if (visible) {
                mapView.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * useMarker picks marker mode at the given coordinates; otherwise the map starts from the
     * device's first location fix.
     */
    @Override
    public void init(boolean useMarker, final double firstLat, final double firstLon, String name, String description) {
        if (useMarker) {
            showMarker(firstLat, firstLon);
        } else {
            setupLocation();
        }
    }

    /**
     * onPoiSearched only calls this with a non-empty list. It returns true for searchType 0, 1 or
     * 2, which stops onPoiSearched from reporting failure; any other value returns false and falls
     * through to the failure path.
     */
    protected boolean handlePoiResult(PoiResult result, int rCode, List<PoiItem> poiList) {
        boolean bRet = false;
        if (searchType == 0) {
            aMap.clear();
            this.poiItems = poiList;
            PoiItem item = poiList.get(0);
            cityName = item.getTitle();
            address = item.getSnippet();
            // Shares the currentPoint object rather than copying it.
            centerPoint = currentPoint;
            if (callback != null) {
                List<MapPlace> places = new ArrayList<MapPlace>();
                for (int i = 0; i < poiItems.size(); i++) {
                    MapPlace t = new MapPlace();
                    PoiItem pi = poiItems.get(i);
                    t.address = pi.getSnippet();
                    t.name = pi.getTitle();
                    t.latitude = pi.getLatLonPoint().getLatitude();
                    t.longitude = pi.getLatLonPoint().getLongitude();
                    places.add(t);
                }
                callback.onPoiListLoaded(true, places);
            }
            // If the centre moved while this search was running, search again around the new
            // point; searchPois records lastSearchPoint, so this loop stops once the point stays
            // still.
            if ((lastSearchPoint.getLatitude() != currentPoint.getLatitude())
                    || (lastSearchPoint.getLongitude() != currentPoint
                    .getLongitude())) {
                searchPois();
            }
            bRet = true;
        } else if (searchType == 1) {
            poiItems = poiList;
            // Takes the centre from the camera target and the texts from the first item, then
            // requests a screenshot so that onMapScreenShot delivers them.
            centerPoint = new LatLonPoint(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
            cityName = poiItems.get(0).getCityName();
            address = poiItems.get(0).getSnippet();
            aMap.getMapScreenShot(this);
            bRet = true;
        } else if (searchType == 2) {
            poiItem = poiList.get(0);
            bRet = true;
        }
        return bRet;
    }

    /**
     * The texts come from the most recent POI result, reverse-geocode result or addMarker call,
     * but the coordinates come from currentPoint, not centerPoint.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (callback != null) {
            callback.onScreenShotReady(true,
                    bitmap,
                    cityName,
                    address,
                    currentPoint
                            .getLatitude(),
                    currentPoint
                            .getLongitude());
        }
    }

    /**
     * Called by the map once the location layer is enabled. The location manager is created only
     * once and asks for network fixes every 2000 ms or 10 m; deactivate resets it so a later
     * activate builds a new one.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy
                    .getInstance(context);
            locationManager.requestLocationUpdates(
                    LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    @Override
    public void refreshNearby() {
        searchPois();
    }

    @Override
    public void takeSnapshot() {
        aMap.getMapScreenShot(this);
    }

    /**
     * Keyword search starting at page 0, with up to 100 items per page. filterMode 1 limits
     * results to group-buy, 2 to discount and 3 to both; any value outside 0 to 3 leaves the query
     * defaults unchanged.
     */
    protected void searchPois() {
        searchType = 0;
        aMap.setOnMapClickListener(null);
        pageNum = 0;
        poiQuery = new PoiSearch.Query("", keyword, "");

        // keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型，二者选填其一
        // cityCode表示POI搜索区域，这里可以传空字符串，传空字符串时会搜索全国的结果，且不支持多个区域同时搜索
        poiQuery.setPageSize(100);// 设置每页最多返回多少条poiItem
        poiQuery.setPageNum(pageNum);// 设置查第一页
        filterType = filterMode;
        switch (filterType) {
            case 0:
                poiQuery.setLimitDiscount(false);
                poiQuery.setLimitGroupbuy(false);
                break;
            case 1:
                poiQuery.setLimitGroupbuy(true);
                poiQuery.setLimitDiscount(false);
                break;
            case 2:
                poiQuery.setLimitGroupbuy(false);
                poiQuery.setLimitDiscount(true);
                break;
            case 3:
                poiQuery.setLimitGroupbuy(true);
                poiQuery.setLimitDiscount(true);
                break;

            default:
                break;
        }
        // Before the first location fix nothing is sent and lastSearchPoint keeps its old value.
        if (lastLocation != null) {
            poiSearch = new PoiSearch(context, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentPoint
                    .getLatitude(), currentPoint.getLongitude()), 5000, true));// 设置搜索区域为以当前点为圆心，其周围5000米范围
            lastSearchPoint.setLatitude(currentPoint.getLatitude());
            lastSearchPoint.setLongitude(currentPoint.getLongitude());
            if(LanguageUtil.MachineLanguageIsCH(context))
            {
                poiSearch.setLanguage("zh-CN");
            }
            else
            {
                poiSearch.setLanguage("en");
            }
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * Stops and destroys the location manager and drops the map's listener, so fixes that arrive
     * afterwards are ignored by onLocationChanged.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    public void destroyMap() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Requires the callback to be a MetalkGeMapActivity, because of the cast; with no callback,
     * null is returned.
     */
    @Override
    public View getInfoWindow(Marker arg0) {
        return callback != null ? ((MetalkGeMapActivity) callback).createPopupView() : null;
    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    /**
     * Only the first fix sets currentPoint and tells the callback to move there; every fix is
     * passed on to the map so it can move the location icon.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationListener != null && amapLocation != null) {
            if (lastLocation == null) {
                lastLocation = amapLocation;
                currentPoint.setLatitude(amapLocation.getLatitude());
                currentPoint.setLongitude(amapLocation.getLongitude());
                if (callback != null) {
                    callback.moveToLocation(currentPoint.getLatitude(),
                            currentPoint.getLongitude());
                }
            }
            locationListener.onLocationChanged(amapLocation);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    /**
     * rCode 0 means success. Only a handled, non-empty result for the current poiQuery returns
     * early. A result for an older query shows no toast but still reaches the failure report
     * below, as does every other path.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        if (handlePoiResult(poiResult, rCode, poiItems)) {
                            return;
                        }
                    } else {
                        //error
                        Toast.makeText(context, context.getResources().getString(R.string.data_expection), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                //error
                Toast.makeText(context, context.getResources().getString(R.string.data_expection), Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            // Every non-zero code shows the same connection-failure message.
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onPoiListLoaded(false, null);
        }
    }

    /**
     * Uses the city, or the province when the city is empty, and strips it from the start of the
     * formatted address: city "Metro" with address "MetroNorth Road 8" leaves "North Road 8". A
     * screenshot then delivers the result.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                centerPoint = new LatLonPoint(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
                address = result.getRegeocodeAddress().getFormatAddress();
                cityName = result.getRegeocodeAddress().getCity();
                if (cityName.equals("")) {
                    cityName = result.getRegeocodeAddress().getProvince();
                }
                if (address.startsWith(cityName)) {
                    address = address.substring(cityName.length());
                }
                aMap.getMapScreenShot(this);
            } else {
                //error
                Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            // Every non-zero code shows the same connection-failure message.
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when the finger lifts. The new centre is compared with lastSearchPoint, not with
     * the previous touch, so lifting again at the point of the last search does nothing.
     */
    @Override
    public void onTouch(MotionEvent arg0) {
        if (arg0.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition cameraPosition = aMap.getCameraPosition();
            currentPoint.setLatitude(cameraPosition.target.latitude);
            currentPoint.setLongitude(cameraPosition.target.longitude);

            if ((lastSearchPoint.getLatitude() != currentPoint.getLatitude())
                    || (lastSearchPoint.getLongitude() != currentPoint
                    .getLongitude())) {
                // Throttled by needsRequest; the callback is told about the move even if the
                // geocode is skipped.
                requestGeocode(jsonCallback, currentPoint.getLatitude(),
                        currentPoint.getLongitude());
                if (callback != null) {
                    callback.moveToLocation(currentPoint.getLatitude(),
                            currentPoint.getLongitude());
                }
            }
        }
    }
}
