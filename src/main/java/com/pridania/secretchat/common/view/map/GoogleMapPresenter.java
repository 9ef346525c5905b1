/*
 * Drives a Google map inside the screen's mapGoogleBk container in one of two modes: single-place
 * mode shows a fixed marker with an info window, while tracking mode centres on the first location
 * fix and overlays a centre pin. init stores the target, asks the fragment for the map
 * asynchronously and builds the location client; onMapReady then configures the map, and
 * connectClient starts updates that feed onLocationChanged. Camera moves rewrite currentLocation,
 * which refreshNearby and camera changes use for geocode and nearby-place requests. Their replies
 * are posted to a Handler and passed on to the MetalkMapViewWrapperCallback, and
 * notifyLocationChanged runs only once geocodeLoaded and nearbyLoaded are both set.
 */
package com.pridania.secretchat.common.view.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.activity.MetalkGeMapActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers as listener in several roles: connection callbacks in init, map readiness through
 * getMapAsync, camera, info-window and my-location listeners in onMapReady, and location updates
 * in onConnected.
 */
public class GoogleMapPresenter extends BaseMapView implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback {
    /**
     * Cast to MeTalkScreenLockActivity in the constructor and init, to MetalkGeMapActivity for the
     * popup and navigation dialog, and to Activity when the Play Services dialog finishes the
     * screen.
     */
    private Context context;
    private ViewGroup mapContainer = null;
    private ImageView centerImage;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private MapInfoWindowAdapter infoAdapter;
    private GoogleApiClient apiClient;
    private MetalkMapViewWrapperCallback callback;
    private boolean singlePlaceMode;
    private double targetLatitude;
    private double targetLongitude;
    private String cityName;
    private String formattedAddress;
    /**
     * Holds the camera centre, not necessarily the device position: onCameraChange overwrites its
     * coordinates, and the first tracking-mode fix replaces the object itself.
     */
    private Location currentLocation;
    /**
     * Last centre recorded. notifyLocationChanged and onCameraChange compare against it, so an
     * unchanged centre does not trigger moveToLocation again.
     */
    private LatLng lastLatLng;
    /**
     * Static, so every instance shares it; onConnected hands it to the fused location API.
     */
    private static final LocationRequest locationRequest = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Set by onGeocodeResult and cleared by requestGeocode; with nearbyLoaded it gates
     * notifyLocationChanged.
     */
    private boolean geocodeLoaded;
    private boolean nearbyLoaded;
    /**
     * While true, a tracking-mode camera change forwards moveToLocation. addMarker sets it false
     * so that one change is not forwarded, and onCameraChange sets it back to true afterwards.
     */
    private boolean suppressCameraCallback;
    /**
     * First location fix in tracking mode. Until it is set, tracking-mode camera changes only
     * update currentLocation.
     */
    private Location initialLocation;

    /**
     * The context must be a MeTalkScreenLockActivity whose layout already holds mapGoogleBk,
     * because the container is looked up here. currentLocation and lastLatLng both start at 0,0.
     */
    public GoogleMapPresenter(Context context) {
        initialLocation = null;
        currentLocation = new Location("");
        lastLatLng = new LatLng(0, 0);
        callback = null;
        googleMap = null;
        mapContainer = null;
        apiClient = null;
        cityName = "";
        formattedAddress = "";
        geocodeLoaded = false;
        nearbyLoaded = false;
        suppressCameraCallback = true;
        infoAdapter = null;
        this.context = context;
        mapContainer = (ViewGroup) ((MeTalkScreenLockActivity) context)
                .findViewById(R.id.mapGoogleBk);
    }

    /**
     * Built with the no-argument constructor during object construction, so it uses the
     * constructing thread's Looper, and results are handled there. Code 1 is a geocode reply and
     * code 2 a nearby reply; other codes are ignored and arg1 is not read.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onGeocodeResult((JSONObject) msg.obj);

                    break;
                case 2:
                    onNearbyResult((JSONObject) msg.obj);
                    break;

            }

        }

    };

    /**
     * Posts the geocode reply as code 1 so that parsing and the UI callback run on the handler's
     * thread. ObjResult may be null, which onGeocodeResult handles.
     */
    private ReadHttpGet.HttpJsonCallback geocodeCallback = new ReadHttpGet.HttpJsonCallback() {

        public void onResult(boolean successed, JSONObject ObjResult, int id) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = successed == false ? 0 : 1;
            msg.obj = ObjResult;
            handler.sendMessage(msg);
        }

    };

    /**
     * Same hand-off as geocodeCallback, but with code 2 so the reply is routed to onNearbyResult.
     */
    private ReadHttpGet.HttpJsonCallback nearbyCallback = new ReadHttpGet.HttpJsonCallback() {

        public void onResult(boolean successed, JSONObject ObjResult, int id) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = successed == true ? 1 : 0;
            msg.obj = ObjResult;
            handler.sendMessage(msg);
        }

    };

    /**
     * A null reply reports failure with a null list. nearbyLoaded is set even then, so
     * notifyLocationChanged can still run if the geocode reply is already in.
     */
    private void onNearbyResult(JSONObject result) {
        nearbyLoaded = true;
        if (callback != null) {
            if (result != null) {
                List<MapPlace> places = parsePlaces(result);
                callback.onPoiListLoaded(true, places);
            } else {
                callback.onPoiListLoaded(false, null);
            }
        }
        if (geocodeLoaded && nearbyLoaded)
            notifyLocationChanged();
    }

    /**
     * A null reply sets geocodeLoaded but skips parsing, the callbacks and the notify check.
     * onCountryLocated fires only for a "CN" code at zoom above 4: zoom 14 after the first fix
     * qualifies, zoom 4 does not.
     */
    private void onGeocodeResult(JSONObject result) {
        geocodeLoaded = true;
        if (result != null) {
            parseGeocode(result);
            if (callback != null) {
                callback.showAddress(cityName, formattedAddress);
                String flag = parseCityName(result);
                if (flag != null && googleMap != null && flag.equals("CN") && googleMap.getCameraPosition().zoom > 4)
                    callback.onCountryLocated("CN", currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            if (geocodeLoaded && nearbyLoaded)
                notifyLocationChanged();
        }
    }

    /**
     * Takes the first result: the long_name of its first address component becomes cityName, and
     * formatted_address becomes the address. An empty array keeps both old values; an error after
     * cityName is set updates only cityName.
     */
    private void parseGeocode(JSONObject object) {
        try {
            JSONArray results = object.getJSONArray("results");
            if (results.length() != 0) {
                JSONObject result = (JSONObject) results.get(0);
                JSONArray addressComponents = result.getJSONArray("address_components");
                JSONObject component = (JSONObject) addressComponents.get(0);
                cityName = component.getString("long_name");
                formattedAddress = result.getString("formatted_address");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry 0 is always the camera centre, labelled with whatever cityName and formattedAddress
     * are stored at that moment. Nearby results follow, so a reply with 3 results gives 4 places.
     * A parse error midway keeps the entries added so far.
     */
    private List<MapPlace> parsePlaces(JSONObject result) {
        List<MapPlace> list = new ArrayList<MapPlace>();
        MapPlace first = new MapPlace();
        first.address = (formattedAddress);
        first.name = (cityName);
        first.latitude = currentLocation.getLatitude();
        first.longitude = currentLocation.getLongitude();
        list.add(first);
        if (result != null) {
            try {
                JSONArray jsons = result.getJSONArray("results");
                if (jsons.length() != 0) {
                    // Walks every entry. For 3 results, entries 0, 1 and 2 are added.
                    for (int i = 0; i < jsons.length(); i++) {
                        JSONObject results = (JSONObject) jsons.get(i);
                        MapPlace place = new MapPlace();
                        JSONObject locationJson = results.getJSONObject("geometry").getJSONObject("location");
                        place.latitude = (locationJson.getDouble("lat"));
                        place.longitude = (locationJson.getDouble("lng"));
                        place.name = (results.getString("name"));
                        place.address = (results.getString("vicinity"));
                        list.add(place);
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Returns the container found in the constructor; this is null if the layout lacks
     * mapGoogleBk.
     */
    @Override
    public View getView() {
        return mapContainer;
    }

    /**
     * Always uses zoom 7. It does nothing before onMapReady or after releaseMap.
     */
    @Override
    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                    longitude), 7));
        }
    }

    /**
     * Moving the camera here keeps the zoom and triggers onCameraChange. Clearing
     * suppressCameraCallback stops that one change from calling moveToLocation in tracking mode.
     */
    @Override
    public void addMarker(double latitude, double longitude, String title, String snippet) {
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title).snippet(snippet).draggable(false));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,
                    longitude)));
            suppressCameraCallback = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void setCallback(MetalkMapViewWrapperCallback c) {
        callback = c;
    }

    /**
     * Clearing the flag before the request starts makes notifyLocationChanged wait for this new
     * reply rather than an older one.
     */
    @Override
    public void requestGeocode(ReadHttpGet.HttpJsonCallback callback, double latitude, double longitude) {
        geocodeLoaded = false;
        super.requestGeocode(callback, latitude, longitude);
    }

    /**
     * When the Play Services package is absent, a dialog is shown and visibility stays as it was.
     * INVISIBLE keeps the container's layout space.
     */
    @Override
    public void setViewVisible(boolean visible) {
        if (!checkPlayServices())
            return;
        if (visible) {
            mapContainer.setVisibility(View.VISIBLE);
        } else {
            mapContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run before the map is ready, since onMapReady reads the mode and target stored here.
     * The client is only built here; connectClient must be called to start location updates.
     */
    @Override
    public void init(boolean singlePlaceMode, double latitude, double longitude, String cityName, String formattedAddress) {
        this.singlePlaceMode = singlePlaceMode;
        this.targetLatitude = latitude;
        this.targetLongitude = longitude;
        this.cityName = cityName;
        this.formattedAddress = formattedAddress;
        mapFragment = (SupportMapFragment) (((MeTalkScreenLockActivity) context).getSupportFragmentManager()
                .findFragmentById(R.id.mapGoogle));
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (mapFragment != null) {
            mapFragment.setRetainInstance(false);
        }
    }

    /**
     * Clears every marker, then starts both requests for the current camera centre. Resetting both
     * flags means each reply must arrive before notifyLocationChanged can run again. The search
     * radius is 500.
     */
    @Override
    public void refreshNearby() {
        if (googleMap != null) {
            googleMap.clear();
            requestGeocode(geocodeCallback, currentLocation.getLatitude(), currentLocation.getLongitude());
            nearbyLoaded = false;
            ReadHttpGet asyncTask = new ReadHttpGet();
            asyncTask.setCallback(nearbyCallback, 0);
            asyncTask.execute("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&sensor=false&key=YOUR_API_KEY&radius=500");
        }
    }

    @Override
    public void takeSnapshot() {
        captureSnapshot();
    }

    /**
     * Waits for the map to finish loading before taking the snapshot. The result is passed on with
     * two empty text arguments and the current centre; nothing happens while googleMap is null.
     */
    private void captureSnapshot() {
        if (googleMap != null) {
            final GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {

                @Override
                public void onSnapshotReady(Bitmap snap) {
                    if (callback != null)
                        callback.onScreenShotReady(true, snap, "", "", currentLocation.getLatitude(), currentLocation.getLongitude());
                }
            };
            // Each call replaces any OnMapLoadedCallback set earlier, so only the latest snapshot
            // request is pending.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    googleMap.snapshot(snapshotCallback);
                }
            });
        }
    }

    /**
     * Has no effect before init, because apiClient is built there. A successful connection leads
     * to onConnected.
     */
    public void connectClient() {
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    public void releaseMap() {
        // Only drops the reference. Later calls that check googleMap become no-ops.
        googleMap = null;
    }

    public void disconnectClient() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * Reports only when the centre differs from lastLatLng, then records it. For example, with
     * both at 10,20 nothing is sent.
     */
    void notifyLocationChanged() {
        if (currentLocation.getLatitude() != lastLatLng.latitude || currentLocation.getLongitude() != lastLatLng.longitude) {

            if (callback != null)
                callback.moveToLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
            lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
    }

    /**
     * In single-place mode every camera change starts a new geocode request. In tracking mode
     * nothing beyond updating currentLocation happens until the first fix exists.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        currentLocation.setLatitude(position.target.latitude);
        currentLocation.setLongitude(position.target.longitude);
        if (singlePlaceMode) {
            requestGeocode(geocodeCallback, currentLocation.getLatitude(), currentLocation.getLongitude());
        } else if (initialLocation != null) {
            if (callback != null && (currentLocation.getLatitude() != lastLatLng.latitude || currentLocation.getLongitude() != lastLatLng.longitude)) {
                if (callback != null && suppressCameraCallback)
                    callback.moveToLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
                lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            // Reset after every tracking-mode change, so addMarker suppresses the report for just
            // the one change it causes.
            suppressCameraCallback = true;
            LogUtil.e("change........");
        }
    }

    /**
     * Location updates are delivered to onLocationChanged on this object.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient, locationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Requires the context to be a MetalkGeMapActivity.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        ((MetalkGeMapActivity) context).showNavDialog();
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtil.e("Location = " + location);
        // Only the first fix matters in tracking mode. It becomes the centre and moves the camera
        // to zoom 14, and later fixes are ignored. Fixes that arrive while googleMap is not set
        // are skipped.
        if (initialLocation == null && !singlePlaceMode && googleMap != null) {
            initialLocation = location;
            this.currentLocation = location;
            this.lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initialLocation.getLatitude(), initialLocation.getLongitude()), 14));
        }
    }

    /**
     * In single-place mode it adds a marker at the target, titled cityName with formattedAddress
     * as snippet, opens its info window and zooms to 14. In tracking mode it turns on the
     * my-location layer and overlays a centre pin.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnCameraChangeListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        if (singlePlaceMode) {
            googleMap.setMyLocationEnabled(false);
            infoAdapter = new MapInfoWindowAdapter(context);
            googleMap.setInfoWindowAdapter(infoAdapter);
            googleMap.setOnInfoWindowClickListener(this);
            ((TextView) infoAdapter.getView().findViewById(R.id.address)).setTextColor(Color.WHITE);
            Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(targetLatitude, targetLongitude)).title(cityName).snippet(formattedAddress).draggable(false)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_mark)));
            marker.showInfoWindow();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(targetLatitude, targetLongitude), 14));
        } else {
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(this);
            googleMap.setInfoWindowAdapter(new EmptyInfoWindowAdapter());
            centerImage = new ImageView(context);
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
            centerImage.setImageBitmap(bm);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // A bottom margin of half the bitmap height, for example 40 px for an 80 px image,
            // lifts the pin above the exact centre.
            layoutParams.bottomMargin = bm.getHeight() / 2;
            mapContainer.addView(centerImage, layoutParams);
        }
    }

    /**
     * Returning false lets the map run its default handling of the button, which centres the
     * camera on the user's location.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    /**
     * Uses one popup view from the activity, with a translucent dark grey background. It is reused
     * for every marker, and getInfoWindow returns it in place of the whole info window.
     */
    class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private View windowView = null;
        private View placeholderView = null;
        private Context context;

        MapInfoWindowAdapter(Context c) {
            context = c;
            windowView = ((MetalkGeMapActivity) context).createPopupView();
            windowView.setBackgroundColor(0xAA444444);
        }

        private void renderInfo(Marker marker, final View infoWindow) {

        }

        public View getView() {
            return windowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            renderInfo(marker, windowView);
            return windowView;
        }
    }

    /**
     * Both methods return null, so the map falls back to its default info window.
     */
    class EmptyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Only checks that the Play Services package is installed. On false it shows a dialog: Install
     * tries the store app with a web link, then with a market link, then any handler for the web
     * link. Every path, including No, finishes the activity.
     */
    private boolean checkPlayServices() {
        boolean serviceExistsResult = true;
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            serviceExistsResult = false;
        }
        if (!serviceExistsResult) {
            new AlertDialog.Builder(context)
                    .setTitle("Google Play Services")
                    .setMessage("The map requires Google Play Services to be installed.")
                    .setCancelable(true)
                    .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                //Open app in Play store
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                intent.setPackage("com.android.vending");
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } catch (ActivityNotFoundException anfe) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    intent.setPackage("com.android.vending");
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                } catch (ActivityNotFoundException anfe2) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ((Activity) context).finish();
                        }
                    })
                    .create()
                    .show();
            return false;
        }
        return true;
    }
}
