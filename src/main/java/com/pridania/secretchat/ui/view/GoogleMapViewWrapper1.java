/*
 * Hosts a map for choosing or showing an address. In fixed mode it pins a given point under an
 * info window. Otherwise it follows the device location and draws a marker image at the centre,
 * and the user pans the map under it. Camera moves update cameraLocation, and refreshNearby sends
 * a geocode request and a Places nearby search for that point. Their HTTP callbacks post messages
 * to the handler, so replies are parsed on the handler's looper. The geocodeDone and nearbyDone
 * flags gate notifyLocationChanged until both replies are in. init must come first, since it
 * starts the asynchronous map load and builds the location client that connectClient and
 * disconnectClient drive.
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
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pridania.secretchat.newui.map.EditAddressNewActivity;
import com.pridania.secretchat.ui.util.LogUtil2;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapViewWrapper1 extends MapWrapper implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener,  GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback
{
    /**
     * Shared by every instance. Asks for high-accuracy fixes about every 5000 ms and accepts them
     * as often as every 16 ms.
     */
    private static final LocationRequest locationRequest = LocationRequest.create().setInterval(5000).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * currentLocation stays null until the first fix in non-fixed mode. cameraLocation is the map
     * centre that searches and callbacks report. After that first fix both fields refer to one
     * object, so camera moves also change currentLocation's coordinates.
     */
    private Location currentLocation = null, cameraLocation = new Location("");
    /**
     * Last centre passed to onLocationChanged. Comparing against it keeps an unchanged centre from
     * being reported twice.
     */
    private LatLng lastLatLng = new LatLng(0,0);
    private MapViewWrapperCallback callback = null;
    private GoogleMap googleMap = null;
    private SupportMapFragment mapFragment;
    private ViewGroup container = null;
    private GoogleApiClient	apiClient = null;
    private String addressName = "", formattedAddress = "";
    /**
     * Each is cleared when its request goes out and set when its reply arrives. Only when both are
     * true does notifyLocationChanged run.
     */
    private boolean geocodeDone = false, nearbyDone = false;
    /**
     * addMarker clears this so the next camera change is not reported to
     * callback.onLocationChanged. onCameraChange sets it back to true afterwards.
     */
    private boolean addressUpdatePending = true;
    private ImageView markerImage;
    private boolean fixedLocation;
    private double markerLatitude, markerLongitude;
    String selectedAddress="";
    TextView addressText;
    double requestLatitude, requestLongitude;
    /**
     * initialLocationPending is set by init for a non-zero start latitude. The first nearby reply
     * then places a marker there instead of showing a search result. infoViewAdded records that
     * the address overlay was attached.
     */
    boolean initialLocationPending = false, infoViewAdded = false;
    LinearLayout addressLayout;
    View infoView;
    FrameLayout.LayoutParams addressLayoutParams;
    private Context context;
    private EditAddressInfoWindow infoWindowAdapter = null;
    private currentLocationListener locationListener;
    
    /**
     * Receives the address shown in the overlay when the user taps it.
     */
    public interface currentLocationListener
    {
        public void onAddressSelected(String address);
    }

    /**
     * Sends each reply to a parser by msg.what: 1 geocode, 2 nearby, 3 text search. Each parser
     * treats a null JSON object as failure.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    onGeocodeResult((JSONObject)msg.obj);
                    break;

                case 2:
                    onNearbyResult((JSONObject)msg.obj);
                    break;

                case 3:
                    onTextSearchResult((JSONObject)msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
    
    /**
     * Info window for fixed mode. It builds one popup view from the hosting activity and returns
     * that same view for every marker. The context must be an EditAddressNewActivity, or the cast
     * throws ClassCastException.
     */
    class EditAddressInfoWindow implements GoogleMap.InfoWindowAdapter
	{
		private View infoView = null, emptyView = null;
		private Context context;

		EditAddressInfoWindow(Context ctx)
		{
			context = ctx;
			infoView = ((EditAddressNewActivity)context).createPopupView("");
			infoView.setBackgroundColor(0xAA444444);
		}

		private void updateInfoView(Marker marker, View view)
		{
		}

		public View getInfoView()
		{
			return infoView;
		}

		@Override
		public View getInfoContents(Marker marker)
		{
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker)
		{
			updateInfoView(marker, infoView);
			return infoView;
		}
	}

	/**
	 * Returning null from both methods makes the map fall back to its default info window.
	 */
	class EmptyInfoWindow implements GoogleMap.InfoWindowAdapter
	{

		@Override
		public View getInfoContents(Marker marker)
		{
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker)
		{
			return null;
		}	
	}
    
    /**
     * The context must be an Activity whose layout holds R.id.mapGoogleBk. That view group holds
     * the overlays and is what getView returns.
     */
    public GoogleMapViewWrapper1(Context context)
    {
    	this.context = context;

    	container = (ViewGroup)((Activity)context).findViewById(R.id.mapGoogleBk);
    }

    /**
     * Hands the geocode reply to the handler as message 1, so it is processed on the handler's
     * looper and not on the thread ReadHttpGet calls back on.
     */
    private ReadHttpGet.HttpJsonCallback geocodeCallback = new ReadHttpGet.HttpJsonCallback()
    {
        @Override
        public void onResult(boolean success, JSONObject obj, int requestCode)
        {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = success ? 1 : 0;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    };

    /**
     * Same hand-off for the nearby search, as message 2.
     */
    private ReadHttpGet.HttpJsonCallback nearbyCallback = new ReadHttpGet.HttpJsonCallback()
    {
        @Override
        public void onResult(boolean success, JSONObject obj, int requestCode)
        {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = success ? 1 : 0;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    };

    /**
     * Same hand-off for the text search, as message 3.
     */
    private ReadHttpGet.HttpJsonCallback textSearchCallback = new ReadHttpGet.HttpJsonCallback()
    {
        @Override
        public void onResult(boolean success, JSONObject obj, int requestCode)
        {
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = success ? 1 : 0;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    };

    @Override
	public void setCallback(MapViewWrapperCallback cb)
	{
		callback = cb;
	}

    /**
     * Marks the nearby search done and parses the reply. The first reply after init with a start
     * address places a marker at the requested point with selectedAddress. Any other reply shows
     * results.get(0).address. Because parseResults always puts the geocoded address first, that is
     * the camera-centre address, not the first nearby place. Nothing is shown or reported while
     * callback is null.
     */
    private void onNearbyResult(JSONObject json)
    {
        nearbyDone = true;

        if (callback != null)
        {
            if (json != null)
            {
                List<MapRequestInfo> results = parseResults(json);
                
                if (initialLocationPending && !"".equals(selectedAddress))
                {
                	initialLocationPending = false;
                	addMarker(requestLatitude, requestLongitude, "", selectedAddress);
                	
                	// The catch absorbs addView failures, such as infoView already having a parent
                	// from an earlier reply. infoViewAdded then keeps its old value.
                	try
                	{
                		container.addView(infoView, addressLayoutParams);
						infoViewAdded = true;
					}
                	catch (Exception e)
					{
					}
                }
                else if (results.size() > 0)
                {
                	selectedAddress = results.get(0).address;
                	try
                	{
                		addressText.setText(selectedAddress);
                		container.addView(infoView, addressLayoutParams);
						infoViewAdded = true;
					}
                	catch (Exception e)
					{
					}
                }
                
                callback.onNearbyResults(true, results);
            }
            else
            {
                callback.onNearbyResults(false, null);
            }
        }

        // Whichever of the geocode and search replies lands second triggers the location notice.
        if (geocodeDone && nearbyDone)
        {
            notifyLocationChanged();
        }
    }

    /**
     * Parses the reply into addressName and formattedAddress, which parseResults later uses as its
     * first entry. A null reply marks geocoding done but reports nothing and skips the notice.
     */
    private void onGeocodeResult(JSONObject json)
    {
        geocodeDone = true;

        if (json != null)
        {
            parseAddress(json);

            if (callback != null)
            {
                callback.onAddressChosen(formattedAddress, addressName);

                String country = parseCountryCode(json);

                // A region change is reported only when the parsed country code equals "CN" and
                // the map is zoomed in past level 4. It reports the camera centre, not the
                // geocoded point.
                if (country != null && googleMap != null && country.equals("CN") && googleMap.getCameraPosition().zoom > 4)
                {
                    callback.onRegionChanged(country, cameraLocation.getLatitude(), cameraLocation.getLongitude());
                }
            }

            if (geocodeDone && nearbyDone)
            {
                notifyLocationChanged();
            }
        }
    }

    /**
     * Reads only the first result: addressName from its first address component's long_name, and
     * formattedAddress from formatted_address. An empty array changes neither field. A missing key
     * stops parsing, leaving the fields not yet assigned unchanged.
     */
    private void parseAddress(JSONObject json)
    {
        try 
        {
            JSONArray array = json.getJSONArray("results");

            if (array.length() != 0)
            {
                JSONObject result = (JSONObject)array.get(0);

                addressName = ((JSONObject)(result.getJSONArray("address_components").get(0))).getString("long_name");
                formattedAddress = result.getString("formatted_address");
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Entry 0 is always the current geocoded address at the camera centre. One entry per place
     * follows, holding its location, name and vicinity. For example, 3 places give 4 entries. A
     * null reply or a parse error still returns at least entry 0.
     */
    private List<MapRequestInfo> parseResults(JSONObject json)
    {
        List<MapRequestInfo> results = new ArrayList<MapRequestInfo>();
        MapRequestInfo info = new MapRequestInfo();

        info.address = formattedAddress;
        info.name = addressName;
        info.latitude = cameraLocation.getLatitude();
        info.longitude = cameraLocation.getLongitude();

        results.add(info);

        try
        {
            if (json != null)
            {
                JSONArray array = json.getJSONArray("results");

                if (array.length() != 0)
                {
                    // Walks every JSON result. For example, 5 results give entries 0 to 4. A
                    // malformed entry ends the loop but keeps what was added so far.
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject result = (JSONObject)array.get(i);

                        info = new MapRequestInfo();
                        info.latitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                        info.longitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                        info.name = result.getString("name");
                        info.address = result.getString("vicinity");

                        results.add(info);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }

        return results;
    }

    /**
     * Sets nearbyDone, the same flag the nearby search uses, so a text search reply also completes
     * the geocode/search pair.
     */
    private void onTextSearchResult(JSONObject json)
    {
        nearbyDone = true;

        if (callback != null)
        {
            if (json != null)
            {
                List<MapRequestInfo> results = parseResults(json);
                callback.onSearchResults(true, results);
            }
            else
            {
                callback.onSearchResults(false, null);
            }
        }

        if (geocodeDone && nearbyDone)
        {
            notifyLocationChanged();
        }
    }

    /**
     * Reports the camera centre only when it differs from lastLatLng, then records it. For
     * example, two replies both at (31.2, 121.5) produce one report.
     */
    void notifyLocationChanged()
    {
        if (cameraLocation.getLatitude() != lastLatLng.latitude || cameraLocation.getLongitude() != lastLatLng.longitude)
        {
            if (callback != null)
            {
                callback.onLocationChanged(cameraLocation.getLatitude(), cameraLocation.getLongitude());
            }
            lastLatLng = new LatLng(cameraLocation.getLatitude(), cameraLocation.getLongitude());
        }
    }

    /**
     * Waits until the map has loaded before taking the snapshot. The bitmap goes out through
     * onMapInfoUpdated with an empty name and address plus the camera centre. Does nothing before
     * the map is ready.
     */
    private void requestSnapshot()
    {
        if (googleMap != null)
        {
            // This local shadows the callback field, which is why the field is reached through
            // GoogleMapViewWrapper1.this.
            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback()
            {
                @Override
                public void onSnapshotReady(Bitmap bitmap)
                {
                    if (GoogleMapViewWrapper1.this.callback != null)
                    {
                        GoogleMapViewWrapper1.this.callback.onMapInfoUpdated(true, bitmap, "", "", cameraLocation.getLatitude(), cameraLocation.getLongitude());
                    }
                }
            };

            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
            {
                @Override
                public void onMapLoaded()
                {
                    googleMap.snapshot(callback);
                }
            });
        }
    }

    /**
     * Looks up the Google Play services package. If the package is missing, it shows a dialog:
     * Install opens its store page and No finishes the activity. Returns whether the package was
     * found.
     */
    private boolean checkPlayServices()
    {
        boolean installed = false;

        try
        {
            context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }

        if (!installed)
        {
            AlertDialog ad = new AlertDialog.Builder(context).setTitle("Google Play Services")
                    .setMessage("The map requires Google Play Services to be installed.").setCancelable(true).setPositiveButton("Install", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();

                            // Tries the store app with the web URL, then the store app with the
                            // market URI, then any handler for the web URL. Each path finishes the
                            // activity after starting the intent.
                            try
                            {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                i.setPackage("com.android.vending");
                                context.startActivity(i);

                                ((Activity)context).finish();
                            }
                            catch (ActivityNotFoundException e)
                            {
                                try
                                {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    i.setPackage("com.android.vending");
                                    context.startActivity(i);

                                    ((Activity)context).finish();
                                }
                                catch (ActivityNotFoundException e1)
                                {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    context.startActivity(i);

                                    ((Activity)context).finish();
                                }
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id)
                        {
                            dialog.cancel();

                            ((Activity)context).finish();
                        }
                    }).create();

            ad.show();
        }

        return installed;
    }

    @Override
	public View getView()
	{
		return container;
	}

    /**
     * Jumps without animation at zoom 7, wider than the zoom 14 that setLocation uses.
     */
    @Override
	public void moveTo(double latitude, double longitude)
    {
        if (googleMap != null)
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 7));
        }
    }

    /**
     * Places a plain marker and centres the camera on it at the current zoom. Records snippet as
     * selectedAddress. Does nothing before onMapReady.
     */
    @Override
	public void addMarker(double latitude, double longitude, String title, String snippet)
    {
        if (googleMap != null)
        {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title).snippet(snippet).draggable(false));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            addressUpdatePending = false;
            
            selectedAddress = snippet;
        }
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
	}

	/**
	 * Clears geocodeDone before delegating, so a pending pair waits for this new reply.
	 */
	@Override
	public void requestGeocode(ReadHttpGet.HttpJsonCallback httpJsonCallback, double latitude, double longitude)
    {
    	geocodeDone = false;
    	super.requestGeocode(httpJsonCallback, latitude, longitude);
	}

	public void setLocationListener(currentLocationListener listener)
	{
		locationListener =listener;
	}

	/**
	 * The reply reaches onTextSearchResult and then callback.onSearchResults.
	 */
	public void searchPlaces(String queyText)
    {
    	ReadHttpGet get = new ReadHttpGet();
    	get.setCallback(textSearchCallback, 0);
    	// The query is URL encoded before it is appended.
    	get.execute("https://maps.googleapis.com/maps/api/place/textsearch/json?query=" + Uri.encode(queyText) + "&sensor=false&key=YOUR_API_KEY");
    }

	/**
	 * Changes visibility only when Play services is installed. Otherwise each call shows the
	 * install dialog again. INVISIBLE keeps the container's layout space.
	 */
	@Override
	public void setVisible(boolean visible)
	{
        if (checkPlayServices())
        {
            if (visible)
            {
                container.setVisibility(View.VISIBLE);
            }
            else
            {
                container.setVisibility(View.INVISIBLE);
            }
        }
	}

    /**
     * Stores the start point and addresses, starts loading the map asynchronously and builds the
     * API client without connecting it. A latitude of exactly 0 means no start point for the first
     * nearby reply. The context must be a FragmentActivity holding R.id.mapGoogle.
     */
    @Override
	public void init(boolean fixed, double mapLatitude, double mapLongitude, String newAddressName, String newFormattedAddress)
    {
		selectedAddress = newFormattedAddress;
			
		if (0 != mapLatitude)
		{
			LogUtil2.logDebug("=========>1");
			initialLocationPending = true;
			requestLatitude = mapLatitude;
			requestLongitude = mapLongitude;
		}
		
        fixedLocation = fixed;
        markerLatitude = mapLatitude;
        markerLongitude = mapLongitude;
        addressName = newAddressName;
        formattedAddress = newFormattedAddress;
		
		mapFragment = ((SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.mapGoogle));
		mapFragment.getMapAsync(this);
		
		apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		mapFragment.setRetainInstance(false);
	}

	/**
	 * Clears all markers, then sends a geocode and a Places nearby search within 500 m of the
	 * camera centre. Both replies must arrive before the location notice. Does nothing before
	 * onMapReady.
	 */
	@Override
	public void refreshNearby()
	{
		if (googleMap != null)
        {
            googleMap.clear();
            
            	requestGeocode(geocodeCallback, cameraLocation.getLatitude(), cameraLocation.getLongitude());
            	nearbyDone = false;
                ReadHttpGet get = new ReadHttpGet();
                get.setCallback(nearbyCallback, 0);
                get.execute("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + cameraLocation.getLatitude() + "," + cameraLocation.getLongitude() + "&sensor=false&key=YOUR_API_KEY&radius=500");
        }
	}

	/**
	 * Centres on the point at street-level zoom 14, without animation.
	 */
	@Override
	public void setLocation(double latitude, double longitude)
    {
        if (googleMap != null)
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        }
	}

	@Override
	public void takeSnapshot()
    {
        requestSnapshot();
	}
	
	/**
	 * Set when a nearby reply adds the address overlay. Nothing in this class clears it.
	 */
	public boolean isInfoViewAdded(){
	    return infoViewAdded;
	}

	/**
	 * Connecting leads to onConnected, which starts location updates. Does nothing before init
	 * builds the client.
	 */
	public void connectClient()
	{
        if (apiClient != null)
        {
    		apiClient.connect();
        }
	}
	
	/**
	 * Drops the map reference, so methods that need the map do nothing until onMapReady sets it
	 * again.
	 */
	public void clearMap()
	{
		googleMap = null;
	}

	public void disconnectClient()
	{
        if (apiClient != null)
        {
            apiClient.disconnect();
        }
	}

    /**
     * Copies the new centre into cameraLocation. In fixed mode every move geocodes again. In
     * non-fixed mode, once a first fix exists, a move to a new centre removes the address overlay
     * and reports the centre unless addMarker cleared addressUpdatePending. The flag is then set
     * back to true. Before the first fix, moves only update cameraLocation.
     */
    @Override
    public void onCameraChange(CameraPosition position)
    {
        cameraLocation.setLatitude(position.target.latitude);
        cameraLocation.setLongitude(position.target.longitude);

        if (fixedLocation)
        {
        	requestGeocode(geocodeCallback, cameraLocation.getLatitude(), cameraLocation.getLongitude());
        }
        else if (currentLocation != null)
        {
            if (callback != null)
            {
            	if (cameraLocation.getLatitude() != lastLatLng.latitude || cameraLocation.getLongitude() != lastLatLng.longitude)
                {
            		container.removeView(infoView);
            		
                	if (callback != null)
                	{
                		if (addressUpdatePending)
                    	{
                			callback.onLocationChanged(cameraLocation.getLatitude(), cameraLocation.getLongitude());
                    	}
                	}
                	
                	lastLatLng = new LatLng(cameraLocation.getLatitude(), cameraLocation.getLongitude());
                }
            }
            
            addressUpdatePending = true;
            LogUtil2.logVerbose("change........");
        }
    }

    /**
     * Starts fused location updates with the shared request. Fixes arrive in onLocationChanged.
     */
    @Override
	public void onConnected(Bundle arg0)
    {
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
	public void onConnectionFailed(ConnectionResult connectionResult)
    {
    }

    @Override
	public void onConnectionSuspended(int arg0)
    {
    }

	/**
	 * Requires the context to be an EditAddressNewActivity, which shows its navigation dialog.
	 */
	@Override
	public void onInfoWindowClick(Marker arg0)
	{
		((EditAddressNewActivity)context).showNavDialog();
	}

	/**
	 * Returning false keeps the map's default behaviour of centring on the user.
	 */
	@Override
	public boolean onMyLocationButtonClick()
	{
		return false;
	}

	/**
	 * Only the first fix is used, and only in non-fixed mode once the map exists. It becomes
	 * cameraLocation and lastLatLng, so the camera move that follows is not reported as a change.
	 * Later fixes are only logged.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		LogUtil2.logWarning("Location = " + location);

        if (currentLocation == null && !fixedLocation && googleMap != null)
        {
            currentLocation = location;
            cameraLocation = currentLocation;
            lastLatLng = new LatLng(cameraLocation.getLatitude(), cameraLocation.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 14));
        }
	}

	/**
	 * Fixed mode turns off the my-location layer, installs the activity's info window and adds a
	 * map_mark marker with its window open at zoom 14. Non-fixed mode turns on my-location, adds a
	 * centred marker image and inflates the address overlay that nearby replies attach.
	 */
	@Override
	public void onMapReady(GoogleMap map)
	{
		googleMap = map;
        googleMap.setOnCameraChangeListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        
        if (fixedLocation)
        {
            googleMap.setMyLocationEnabled(false);
            infoWindowAdapter = new EditAddressInfoWindow(context);
            googleMap.setInfoWindowAdapter(infoWindowAdapter);
            googleMap.setOnInfoWindowClickListener(this);
            ((TextView)infoWindowAdapter.getInfoView().findViewById(R.id.address)).setTextColor(0xffffffff);
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(markerLatitude, markerLongitude))
                    .title(addressName)
                    .snippet(formattedAddress)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark))).showInfoWindow();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerLatitude, markerLongitude), 14));
        }
        else
        {
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(this);
            googleMap.setInfoWindowAdapter(new EmptyInfoWindow());

        	markerImage = new ImageView(context);
			Bitmap bitmapMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_mark);
        	markerImage.setImageBitmap(bitmapMarker);
        	
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Centre gravity with a bottom margin lifts the view by that margin. For example, an
            // 80 px bitmap is raised 40 px, so its bottom edge sits at the map centre.
            params.bottomMargin = bitmapMarker.getHeight() / 2;
            
            container.addView(markerImage, params);
            
            addressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addressLayoutParams.gravity = Gravity.CENTER;
            addressLayoutParams.bottomMargin = bitmapMarker.getHeight() / 2;
            infoView = View.inflate(context, R.layout.mapviewlayout, null);
            addressText = (TextView) infoView.findViewById(R.id.tv_map_address);
			addressLayout = (LinearLayout) infoView.findViewById(R.id.ll_address);
			addressLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					// Does nothing if no listener has been set through setLocationListener.
					if (null!=locationListener)
					{
						locationListener.onAddressSelected(selectedAddress);	
					}
				}
			});
        }
	}

}
