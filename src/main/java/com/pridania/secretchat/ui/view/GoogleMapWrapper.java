/*
 * Drives a Google Maps fragment inside the host activity in one of two modes chosen by init: a
 * fixed-marker mode that pins a given place with an info window, or a browsing mode that follows
 * the device location and reports the map centre to a MapViewWrapperCallback. init finds the
 * fragment, requests the map asynchronously and builds the location client. onMapReady then sets
 * up the chosen mode, and connectClient must be called before fused location updates arrive
 * through onConnected and onLocationChanged. Camera moves update currentLocation, and
 * refreshNearby starts a reverse geocode and a nearby-places HTTP search whose results reach the
 * handler's thread as messages. The geocodeDone and nearbyDone flags hold back
 * notifyLocationChanged until both halves of a round have been handled.
 */
package com.pridania.secretchat.ui.view;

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
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.newui.map.MetalkMapActivity;
import com.pridania.secretchat.ui.GeMapActivity;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapWrapper extends MapWrapper implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback {

    /**
     * Asks for high-accuracy fixes every 5000 ms and accepts them as often as every 16 ms when
     * they are already available.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * First fix received in browsing mode; once it is set, later fixes no longer move the camera
     * and camera changes start being reported.
     */
    private Location initialLocation = null;
    /**
     * Holds the map centre; onCameraChange changes it in place, and the first fix in
     * onLocationChanged replaces it.
     */
    private Location currentLocation = new Location("");
    /**
     * Last centre reported to the callback; because it starts at 0,0, any centre other than
     * exactly 0,0 counts as a change.
     */
    private LatLng lastLatLng = new LatLng(0, 0);

    private Context context = null;
    private MapViewWrapperCallback mapCallback = null;
    private GoogleMap googleMap = null;
    private ViewGroup mapContainer = null;
    private GoogleApiClient apiClient = null;
    private SupportMapFragment mapFragment;

    /**
     * Filled by init and overwritten by parseAddress; they also become the first entry of every
     * place list.
     */
    private String cityName = "";
    private String formattedAddress = "";
    private boolean showingFixedMarker;
    private double markerLatitude;
    private double markerLongitude;
    /**
     * Set false when a request starts and true when its result is handled; both flags must be true
     * before notifyLocationChanged runs.
     */
    private boolean geocodeDone = false;
    private boolean nearbyDone = false;
    /**
     * addMarker clears it so the camera move it causes is not reported; onCameraChange sets it
     * back afterwards.
     */
    private boolean shouldNotifyMove = true;

    private ImageView locationImage;

    private MapInfoWindowAdapter infoWindowAdapter = null;
    
    /**
     * Bound to the looper of the thread that builds this object, so results from ReadHttpGet are
     * handled on that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // handle geocode result
                handleGeocodeResult((JSONObject) msg.obj);
                break;
            case 2:
                // handle nearby search result
                handleNearbyResult((JSONObject) msg.obj);
                break;
            case 3:
                // handle text search result
                handleTextSearchResult((JSONObject) msg.obj);
                break;

            default:
                break;
            }
        }
        
    };
    
    private ReadHttpGet.HttpJsonCallback geocodeCallback = new ReadHttpGet.HttpJsonCallback() {
        
        @Override
        public void onResult(boolean success, JSONObject result, int code) {
            // A null result reaches handleGeocodeResult, which then only marks the geocode as
            // done.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = success ? 1 : 0;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };
    
    private ReadHttpGet.HttpJsonCallback nearbyCallback = new ReadHttpGet.HttpJsonCallback() {
        
        @Override
        public void onResult(boolean success, JSONObject result, int code) {
            // A null result makes handleNearbyResult report failure to the callback.
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = success ? 1 : 0;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };
    
    private ReadHttpGet.HttpJsonCallback textSearchCallback = new ReadHttpGet.HttpJsonCallback() {
        
        @Override
        public void onResult(boolean success, JSONObject result, int code) {
            // Routed to handleTextSearchResult, which sets the same nearbyDone flag as the nearby
            // search.
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = success ? 1 : 0;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };
    
    /**
     * Used in browsing mode; because both methods return null, the map shows its default info
     * window.
     */
    class BlankInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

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
     * Fixed-mode adapter whose window is a popup view built by the host activity when that
     * activity is a GeMapActivity or a MetalkMapActivity; for any other context the view stays
     * null.
     */
    class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view = null;
        private View unusedView = null;
        private Context context;

        MapInfoWindowAdapter(Context context) {
            this.context = context;
            if (this.context instanceof GeMapActivity) {
                view = ((GeMapActivity) this.context).createPopupView();
            } else if(this.context instanceof MetalkMapActivity){
                view = ((MetalkMapActivity) this.context).createPopupView();
            }
            if (view != null) {
                // Semi-transparent dark grey background, alpha 0xAA, behind the popup.
                view.setBackgroundColor(0xAA444444);
            }
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        private void bindInfoWindow(Marker marker, View view) {
            if (view == null) {
                return;
            }
        }

        /**
         * Returns the one popup view for every marker; when it is null, the map falls back to
         * getInfoContents and then to its default window.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            bindInfoWindow(marker, view);
            return view;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * The context must be a MeTalkScreenLockActivity whose layout contains mapGoogleBk, or the
     * cast fails; that container is what getView returns and where the centre pin is added.
     */
    public GoogleMapWrapper(Context context) {
        this.context = context;

        mapContainer = (ViewGroup) ((MeTalkScreenLockActivity)this.context).findViewById(R.id.mapGoogleBk);

    }
    
    /**
     * Reports a list that starts with the current address, then completes the round if the geocode
     * has also finished.
     */
    private void handleNearbyResult(JSONObject result) {
        nearbyDone = true;
        if (mapCallback != null) {
            if (result != null) {
                List<MapRequestInfo> placeList = buildPlaceList(result);
                mapCallback.onNearbyResult(true, placeList);
            } else {
                mapCallback.onNearbyResult(false, null);
            }
        }
        
        if (geocodeDone && nearbyDone) {
          notifyLocationChanged();
        }
        
    }
    
    /**
     * Follows the nearby flow but reports through onSearchResult; setting nearbyDone lets a text
     * search count as the second half of a round.
     */
    private void handleTextSearchResult(JSONObject result) {
        nearbyDone = true;
        if (mapCallback != null) {
            if (result != null) {
                List<MapRequestInfo> placeList = buildPlaceList(result);
                mapCallback.onSearchResult(true, placeList);
            } else {
                mapCallback.onSearchResult(false, null);
            }
        }
        
        if (geocodeDone && nearbyDone) {
            notifyLocationChanged();
        }
    }
    
    /**
     * Stores and reports the address, and signals a country only when the code is exactly CN and
     * the zoom is above 4. Example: a CN result at zoom 10 calls onCountryDetected with the
     * current centre. A null result only sets the flag and never triggers the location
     * notification.
     */
    private void handleGeocodeResult(JSONObject result) {
        geocodeDone = true;
        if (result != null) {
            parseAddress(result);
            if (mapCallback != null) {
                mapCallback.onAddressResult(formattedAddress, cityName);
                String code = parseCountryCode(result);
                if (code != null && googleMap != null && code.equals("CN")
                    && googleMap.getCameraPosition().zoom > 4)
                  mapCallback.onCountryDetected("CN",  currentLocation.getLatitude(), currentLocation.getLongitude());
            }

            if (geocodeDone && nearbyDone) {
                notifyLocationChanged();
            }
        }
    }
    
    /**
     * Reads only the first result: the city is the long_name of its first address component and
     * the address is formatted_address. An empty array leaves both values unchanged; an error
     * after the city is read keeps the new city with the old address.
     */
    private void parseAddress(JSONObject result) {
        try {
          JSONArray array = result.getJSONArray("results");
          if(array.length()==0)return;
          JSONObject json = (JSONObject) array.get(0);
          cityName = ((JSONObject)(json.getJSONArray("address_components").get(0))).getString("long_name");
          formattedAddress= json.getString("formatted_address");
        } catch (Exception e) {
        }
    }
    
    /**
     * The first entry is the current centre with the stored city and address, and each result then
     * adds its name, vicinity and lat/lng. Parsing stops at the first malformed entry and keeps
     * the entries already added; for example, three results where the second lacks vicinity give
     * the centre plus the first result.
     */
    private List<MapRequestInfo> buildPlaceList(JSONObject result) {
        List<MapRequestInfo> placeList = new ArrayList<MapRequestInfo>();
        MapRequestInfo item = new MapRequestInfo();
        item.address = formattedAddress;
        item.name = cityName;
        item.latitude = currentLocation.getLatitude();
        item.longitude = currentLocation.getLongitude();
        placeList.add(item);
        
        if (result != null) {
            try {
                JSONArray array = result.getJSONArray("results");
                if(array.length()==0)return placeList;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    MapRequestInfo tmp = new MapRequestInfo();
                    tmp.latitude = json.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                    tmp.longitude = json.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                    tmp.name = json.getString("name");
                    tmp.address = json.getString("vicinity");
                    placeList.add(tmp);
                }
              } catch (Exception e) {
              }
        }
        
        return placeList;
    }
    
    /**
     * Waits until the map has finished loading before taking the snapshot, then reports the bitmap
     * with empty address strings and the current centre.
     */
    private void requestSnapshot() {
        if (googleMap != null) {
            final GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {

                @Override
                public void onSnapshotReady(Bitmap bmp) {
                    if (mapCallback != null) {
                        mapCallback.onSnapshot(true, bmp, "", "", currentLocation.getLatitude(), currentLocation.getLongitude());
                    }
                }
            };

            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    googleMap.snapshot(snapshotCallback);
                }
            });
        }
    }

    /**
     * Checks for Play Services by looking up its package. When it is missing, shows a dialog whose
     * buttons either open the store or finish the activity, and returns false so the caller skips
     * its work.
     */
    private boolean checkPlayServices() {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.gms", 0 );
                installed = true;
        } catch( PackageManager.NameNotFoundException e ) {
            installed = false;
        }

        if (installed == false) {
            AlertDialog alerd = new AlertDialog.Builder(context)
            .setTitle("Google Play Services")
            .setMessage("The map requires Google Play Services to be installed.")
            .setCancelable(true)
            .setPositiveButton("Install", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Tries the store app with a web link, then the store app with a market link,
                    // then any app that can open the web link; each path finishes the activity.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).
                        setData(Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.setPackage("com.android.vending");
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } catch (ActivityNotFoundException anf) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW).
                            setData(Uri.parse("market://details?id=com.google.android.gms")).
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent.setPackage("com.android.vending");
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } catch (ActivityNotFoundException anf2) {
                                Intent intent = new Intent(Intent.ACTION_VIEW).
                                setData(Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")).
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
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
            .create();

            alerd.show();
            installed = false;
        }
        return installed;
    }

    @Override
    public View getView() {
        return mapContainer;
    }

    /**
     * Always uses zoom level 7, whatever the current zoom is.
     */
    @Override
    public void moveTo(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 7));
        }
    }

    @Override
    public void addMarker(double latitude, double longitude, String title, String snippet) {
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).
                    title(title).
                    snippet(snippet).
                    draggable(false));
            // Centres on the new marker and clears shouldNotifyMove so the camera change this
            // causes is not reported.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            shouldNotifyMove = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        return;
    }

    @Override
    public void requestGeocode(ReadHttpGet.HttpJsonCallback callback, double latitude, double longitude) {
        // Reset before the request so a done flag left from an earlier round cannot complete this
        // one early.
        geocodeDone = false;
        
        super.requestGeocode(callback, latitude, longitude);
    }

    @Override
    public void setCallback(MapViewWrapperCallback callback) {
        this.mapCallback = callback;
    }
    
    /**
     * The result comes back through textSearchCallback to handleTextSearchResult; the query is
     * URI-encoded first.
     */
    public void searchPlaces(String key) {
        ReadHttpGet readHttpGet = new ReadHttpGet();
        readHttpGet.setCallback(textSearchCallback, 0);
        readHttpGet.execute("https://maps.googleapis.com/maps/api/place/textsearch/json?query="+Uri.encode(key)+"&sensor=false&key=YOUR_API_KEY");
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility changes only when Play Services is present; otherwise the install dialog
        // appears and visibility stays as it is.
        if (checkPlayServices()) {
            if (visible == true) {
                mapContainer.setVisibility(View.VISIBLE);
            } else  {
                mapContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores the mode and fixed-marker data before requesting the map, because onMapReady reads
     * them; the API client is built here but not connected.
     */
    @Override
    public void init(boolean showFixedMarker, double markerLatitude, double markerLongitude, String cityName, String formattedAddress) {
        this.showingFixedMarker = showFixedMarker;
        this.markerLatitude = markerLatitude;
        this.markerLongitude = markerLongitude;
        this.cityName = cityName;
        this.formattedAddress = formattedAddress;
        
        mapFragment = (SupportMapFragment)((MeTalkScreenLockActivity)context).getSupportFragmentManager().findFragmentById(R.id.mapGoogle);
        if (mapFragment != null) {
            // Calls onMapReady on this object later, once the map is available.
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

    @Override
    public void refreshNearby() {
        // Does nothing until the map is ready. Clears all markers, then starts a geocode and a
        // nearby search with a 500 m radius for the current centre, resetting both done flags for
        // the new round.
        if (googleMap != null) {
            googleMap.clear();
            requestGeocode(geocodeCallback, currentLocation.getLatitude(), currentLocation.getLongitude());
            nearbyDone = false;
            ReadHttpGet readHttpGet = new ReadHttpGet();
            readHttpGet.setCallback(nearbyCallback, 0);
            readHttpGet.execute("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+currentLocation.getLatitude()+","+currentLocation.getLongitude()+"&sensor=false&key=YOUR_API_KEY&radius=500");
        }
    }

    @Override
    public void takeSnapshot() {
        requestSnapshot();
    }

    /**
     * Needs googleMap, so it must run after onMapReady. Replaces the location source with one
     * fixed point; on activation it pushes that point, records it as the marker position and
     * refreshes nearby places.
     */
    public void setLocationSource(final double latitude, final double longitude) {
        googleMap.setLocationSource(new LocationSource() {
            
            @Override
            public void deactivate() {
                
            }
            
            @Override
            public void activate(OnLocationChangedListener listener) {
                if (listener != null) {
                    Location sourceLocation = new Location("gps");
                    sourceLocation.setLatitude(latitude);
                    sourceLocation.setLongitude(longitude);
                    listener.onLocationChanged(sourceLocation);
                    markerLatitude = latitude;
                    markerLongitude = longitude;
                    refreshNearby();
                }
            }
        });
    }

    /**
     * Must run after init has built the client; the connection leads to onConnected, which starts
     * location updates.
     */
    public void connectClient() {
        if (apiClient != null) {
            apiClient.connect();
        }
    }
    
    /**
     * Drops the map reference, so methods that check for null stop acting on the map.
     */
    public void releaseMap() {
        googleMap = null;
        
    }

    public void disconnectClient() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }
    
    /**
     * Reports the centre only when it differs from the last reported one, using exact double
     * comparison, and then records it. Example: two rounds at the same centre produce one report.
     */
    void notifyLocationChanged() {
        if (currentLocation.getLatitude() != lastLatLng.latitude || currentLocation.getLongitude() != lastLatLng.longitude) {
            if (mapCallback != null) {
                mapCallback.onMapCenterChanged(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
    }

    /**
     * In fixed-marker mode every camera move geocodes the new centre again. In browsing mode,
     * after the first fix, a move to a new centre is reported unless addMarker caused it.
     */
    @Override
    public void onCameraChange(CameraPosition pos) {
        currentLocation.setLatitude(pos.target.latitude);
        currentLocation.setLongitude(pos.target.longitude);
        
        if (showingFixedMarker) {
            requestGeocode(geocodeCallback, currentLocation.getLatitude(), currentLocation.getLongitude());
        } else if (initialLocation != null) {
            if (mapCallback != null) {
                if (currentLocation.getLatitude() != lastLatLng.latitude || currentLocation.getLongitude() != lastLatLng.longitude) {
                    if (mapCallback != null && shouldNotifyMove) {
                        mapCallback.onMapCenterChanged(currentLocation.getLatitude(), currentLocation.getLongitude());
                    }
                    lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                }
             }
            // Turns reporting back on after a move that was skipped.
            shouldNotifyMove = true;
            LogUtil2.logVerbose("change........");
        }
    }
    
    @Override
    public void onConnected(Bundle arg0) {
        // Starts fused updates once connected; they arrive in onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LOCATION_REQUEST, this);;
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    /**
     * This listener is registered only in fixed-marker mode; the navigation dialog is shown only
     * when the context is a GeMapActivity.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (context instanceof GeMapActivity) {
            ((GeMapActivity) context).showNavDialog();
        }
    }

    /**
     * Only the first fix in browsing mode, after the map is ready, is used: it becomes the centre
     * and the last reported point without a callback, and the camera jumps there at zoom 14. Later
     * fixes are only logged.
     */
    @Override
    public void onLocationChanged(Location loc) {
        LogUtil2.logWarning("Location = " + loc);

        if (initialLocation == null && showingFixedMarker == false && googleMap != null) {
            initialLocation = loc;
            currentLocation = loc;

            lastLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initialLocation.getLatitude(), initialLocation.getLongitude()), 14));
        }
    }

    /**
     * Sets up the mode chosen in init. Fixed mode gets the custom info window and a marker with
     * its window open at zoom 14; browsing mode gets the my-location layer and a pin image drawn
     * over the centre of the container.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        
        this.googleMap.setOnCameraChangeListener(this);
            
        // hide zoom buttons
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);

        if (showingFixedMarker) {
            this.googleMap.setMyLocationEnabled(false);

            infoWindowAdapter = new MapInfoWindowAdapter(context);

            this.googleMap.setInfoWindowAdapter(infoWindowAdapter);
            this.googleMap.setOnInfoWindowClickListener(this);                
            ((TextView)infoWindowAdapter.getView().findViewById(R.id.address)).setTextColor(Color.WHITE);

            this.googleMap.addMarker(new MarkerOptions().position(new LatLng(markerLatitude, markerLongitude)).
                    title(cityName).
                    snippet(formattedAddress).
                    draggable(false).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark))).showInfoWindow();
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerLatitude, markerLongitude), 14));

        } else {
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setOnMyLocationButtonClickListener(this);

            this.googleMap.setInfoWindowAdapter(new BlankInfoWindowAdapter());

            locationImage = new ImageView(context);
            Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
            locationImage.setImageBitmap(imageBitmap);

            FrameLayout.LayoutParams   params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Lifting the pin by half its height puts its bottom edge at the map centre; for
            // example, a 64 px image gets a 32 px bottom margin.
            params.bottomMargin = imageBitmap.getHeight() / 2;

            mapContainer.addView(locationImage, params);
        }
    }
    
    /**
     * Returning false lets the map do its default move to the device location.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }
}
