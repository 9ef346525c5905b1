/*
 * Lets the user pick a place on a map and send it back as a result, or show a place received in
 * the launch intent and start navigation to it. Two map wrappers share one callback interface, and
 * the country code they report decides which one is visible. In pick mode, a map-center move
 * clears the list and asks the current wrapper for nearby places, and onSearchResult fills the
 * list again. A title-bar click then asks for a snapshot, and onLocationResult posts message 122
 * so that saveAndReturnResult composes a PNG, returns its path and the place in an intent, and
 * finishes. In view mode, a navigation dialog offers the installed map app or a download page.
 */
package com.pridania.secretchat.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.ui.adapter.GeMapSearchAdapter;
import com.pridania.secretchat.ui.view.MapRequestInfo;
import com.pridania.secretchat.ui.view.MapViewWrapperCallback;
import com.pridania.secretchat.ui.view.NavListDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.AMapWrapperView;
import com.pridania.secretchat.ui.view.GoogleMapWrapper;
import com.pridania.secretchat.ui.view.MapWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeMapActivity extends MeTalkScreenLockActivity implements GeMapSearchAdapter.GeItemOnClickListener, MapViewWrapperCallback, NavListDialog.NavDialogInterface {

    /**
     * Current point: in view mode it comes from the launch extras; in pick mode the map center
     * sets it, and the selected list item then replaces it.
     */
    public double latitude;
    public double longitude;

    private ListView listView;
    private GeMapSearchAdapter searchAdapter;
    private View progressLayout;
    private View listLayout;
    private TopBarTitleView titleView;


    private ProgressDialog progressDialog = null;

    Intent resultIntent = new Intent();
    /**
     * Set to true only after a search returns successfully. It is cleared on every reset, and the
     * title-bar click sends nothing while it is false.
     */
    private boolean pending = false;
    private boolean hasSearchResults = false;
    /**
     * Allows only one nearby search at a time. Starting a search clears it and onSearchResult sets
     * it again, so center moves that arrive while a search is running start no new one.
     */
    private boolean searchReady = true;

    /**
     * The wrapper that is shown now; lifecycle callbacks treat a non-null value as a sign that the
     * maps were set up.
     */
    private MapWrapper currentMapWrapper = null;

    private AMapWrapperView amapWrapper = null;
    private GoogleMapWrapper googleWrapper = null;


    private ViewGroup mapContainer = null;

    private String uploadPath;
    private String uploadSubdir;

    private String city;
    private String address;


    /**
     * mapBitmap is the wrapper's snapshot; composedBitmap is that snapshot with the map view's
     * drawing cache drawn over it, and it is what gets saved.
     */
    private Bitmap mapBitmap;
    private Bitmap composedBitmap;


    private Bundle savedState;

    /**
     * Handler with no looper argument, so it runs on the thread that creates the activity. Message
     * 1 simulates a click on the first search result. Message 122 defers the save until the
     * snapshot callback has returned.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                searchAdapter.performFirstItemClick();
            } else if (msg.what == 2) {

            } else if (msg.what == 122) {
                saveAndReturnResult();
            }
        }

    };


    /**
     * Collects the name of every installed package, then looks for an exact match; if the package
     * list is null the result is false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        android.content.pm.PackageManager pm = context
                .getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> po = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                po.add(packages.get(i).packageName);
            }
        }
        for (String poo : po) {
            if (poo.equals(uri)) {
                installed = true;
                break;
            }
        }

        return installed;


    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //保存图片
    public String saveBitmap(Context con, Bitmap b, String path) {
        File file = new File(path);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Detaches the list adapter and shows the progress layout until onSearchResult runs; the
     * listView null check covers view mode, where no list is set up.
     */
    protected void resetSearchState() {
        searchReady = false;
        hasSearchResults = false;

        if (listView != null) {
            listView.setAdapter(null);

            progressLayout.setVisibility(View.VISIBLE);
        }

        if (currentMapWrapper != null) {
            currentMapWrapper.refreshNearby();
        }

    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {

        this.latitude = latitude;
        this.longitude = longitude;

        if (searchReady) {
            resetSearchState();
        }
    }

    @Override
    public void onItemClick2(MapRequestInfo info) {
        if (currentMapWrapper != null) {
            currentMapWrapper.addMarker(info.latitude, info.longitude, info.city, info.address);
        }
    }


    /**
     * Hides the old wrapper before showing the new one; newMapWrapper must be non-null.
     */
    public void setCurrentMapWrapper(MapWrapper newMapWrapper) {

        if (currentMapWrapper != null) {
            currentMapWrapper.setVisible(false);
        }

        currentMapWrapper = newMapWrapper;

        currentMapWrapper.setVisible(true);

    }

    @Override
    public void onCountryLocated(String isoCountryCode, double latitude, double longitude) {
        if (isoCountryCode != null) {
            if (isoCountryCode.equals("CN")) {
                if (amapWrapper != currentMapWrapper) {
                    setCurrentMapWrapper(amapWrapper);
                    currentMapWrapper.moveTo(latitude, longitude);
                }
            } else {
                if (googleWrapper != currentMapWrapper) {
                    setCurrentMapWrapper(googleWrapper);
                    currentMapWrapper.moveTo(latitude, longitude);
                }
            }
        }


    }

    @Override
    public void onSearchTextChanged(String text, String city) {

    }

    @Override
    public void onLocationResult(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {

        this.longitude = longitude;
        this.latitude = latitude;

        MapRequestInfo req = searchAdapter.getSelectedItem();

        if (req != null) {

            city = req.city != null ? req.city : req.cityName; // the AMap wrapper fills cityName and snippet
            this.address = req.address != null ? req.address : req.snippet;
            this.latitude = req.latitude;
            this.longitude = req.longitude;
            mapBitmap = bitmap;

            Message message = new Message();
            message.what = 122;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onSearchResult(boolean success, List<MapRequestInfo> list) {
        dismissProgressDialog();
        dismissDialog();
        progressLayout.setVisibility(View.INVISIBLE);

        if (success) {

            searchAdapter.setItems(list);
            listView.smoothScrollToPosition(0);

            listView.setAdapter(searchAdapter);

            hasSearchResults = true;
        }

        searchReady = true;
    }

    @Override
    public void onNearbyResult(boolean success, List<MapRequestInfo> list) {

    }

    // The AMap and Google wrappers report under names of their own (see MapViewWrapperCallback);
    // each goes to the handler above that means the same.
    @Override
    public void onCenterChanged(double latitude, double longitude) {
        onLocationChanged(latitude, longitude);
    }

    @Override
    public void onMapCenterChanged(double latitude, double longitude) {
        onLocationChanged(latitude, longitude);
    }

    @Override
    public void onLanguageChanged(String isoCountryCode, double latitude, double longitude) {
        onCountryLocated(isoCountryCode, latitude, longitude);
    }

    @Override
    public void onCountryDetected(String isoCountryCode, double latitude, double longitude) {
        onCountryLocated(isoCountryCode, latitude, longitude);
    }

    @Override
    public void onSnapshotTaken(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
        onLocationResult(success, bitmap, info, address, latitude, longitude);
    }

    @Override
    public void onSnapshot(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
        onLocationResult(success, bitmap, info, address, latitude, longitude);
    }

    @Override
    public void onNearbySearched(boolean success, List<MapRequestInfo> list) {
        onSearchResult(success, list);
    }

    @Override
    public void onKeywordSearched(boolean success, List<MapRequestInfo> list) {
        onSearchResult(success, list);
    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    public boolean isNetworkAvailable(Context paramContext) {
        if (paramContext != null) {
            NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (localNetworkInfo != null)
                return localNetworkInfo.isAvailable();
        }
        return false;
    }


    /**
     * The file name is the MD5 of the current milliseconds plus ".png", appended straight to
     * uploadPath with no extension, e.g. md5("12345.png").
     */
    public void saveAndReturnResult() {

        String sdPath = uploadPath;
        String path = sdPath + StringHandler.md5((System.currentTimeMillis() + ".png"));

        // The drawing cache has to be enabled before getDrawingCache returns the view's current
        // pixels; it is disabled again after the result is set.
        currentMapWrapper.getView().setDrawingCacheEnabled(true);

        // The snapshot is the bottom layer and the live view cache the top one; the
        // LayerDrawable's intrinsic size is the larger of the two, and RGB_565 drops any alpha.
        Drawable[] drawArray = {new BitmapDrawable(mapBitmap), new BitmapDrawable(currentMapWrapper.getView().getDrawingCache())};

        LayerDrawable layerDrawable = new LayerDrawable(drawArray);

        composedBitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(composedBitmap);

        layerDrawable.setBounds(0, 0, layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight());

        layerDrawable.draw(canvas);

        saveBitmap(this, composedBitmap, path);


        Intent intent = new Intent();
        intent.putExtra("path", path);

        // Coordinates go out as strings by concatenation, e.g. 31.25 becomes "31.25"; the address
        // key is "addrees" as written.
        intent.putExtra("lat", latitude + "");
        intent.putExtra("lon", longitude + "");

        intent.putExtra("city", city);
        intent.putExtra("addrees", address);

        setResult(RESULT_OK, intent);

        currentMapWrapper.getView().setDrawingCacheEnabled(false);

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        finish();

    }

    /**
     * Non-null while the navigation dialog is open, so showNavDialog builds only one at a time;
     * the dialog's onClick and each button clear it.
     */
    NavListDialog navDialog = null;

    @Override
    public void onClick(int which) {
        navDialog = null;

    }

    /**
     * Each button starts with the download label and switches to the nav label when its package is
     * installed. The click handlers then compare the label with R.string.nav to choose between
     * launching the app and opening a web page.
     */
    public void showNavDialog() {

        if (navDialog == null) {

            final String txt_amapNav = getString(R.string.download);
            final String txt_gmapNav = getString(R.string.download);

            String txt_amap_temp = txt_amapNav;
            String txt_gmap_temp = txt_gmapNav;

            if (isAppInstalled(this, "com.autonavi.minimap")) {

                txt_amap_temp = getString(R.string.nav);

            }
            if (isAppInstalled(this, "com.google.android.apps.maps")) {
                txt_gmap_temp = getString(R.string.nav);
            }
            final String txt_amap = txt_amap_temp;
            final String txt_gmap = txt_gmap_temp;


            navDialog = new NavListDialog(this, R.style.my_dialog);
            Button btn1 = (Button) navDialog.findViewById(R.id.btn1);
            Button btn2 = (Button) navDialog.findViewById(R.id.btn2);


            TextView textView = (TextView) navDialog.findViewById(R.id.title);
            // The title and both routes use the launch extras "address", "lat" and "lon", so this
            // is meant for view mode.
            textView.setText(getString(R.string.NavTo) + getIntent().getStringExtra("address") + getString(R.string.Loc));

            //高德导航
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (((Button) v).getText().equals(getString(R.string.nav))) {
                        String uriString = "androidamap://route?" +
                                "sourceApplication=examplechat" +
                                        "&backScheme=applicationScheme" +
                                        "&dlat=" + getIntent().getStringExtra("lat") +
                                        "&dlon=" + getIntent().getStringExtra("lon") +
                                        "&dname=" + getIntent().getStringExtra("address") +
                                        "&dev=0" +
                                        "&m=0" +
                                        "&t=0";
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriString));
                        intent.addFlags(0);
                        // setPackage limits the route intent to that app, which is only tried when
                        // the package check found it installed.
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        navDialog.dismiss();
                        navDialog = null;

                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW);

                        Uri content_url = Uri.parse("http://wap.amap.com");
                        intent.setData(content_url);

                        startActivity(intent);
                        navDialog.dismiss();
                        navDialog = null;
                    }

                }
            });

            //谷歌导航
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((Button) v).getText().equals(getString(R.string.nav))) {
                        String uriString = "http://ditu.google.cn/maps??" +
                                "saddr=&daddr=" +
                                getIntent().getStringExtra("lat") +
                                "," +
                                getIntent().getStringExtra("lon") +
                                "&directionsmode=driving";
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriString));
                        intent.addFlags(0);
                        // The explicit component sends the directions URI straight to the maps app
                        // instead of showing a chooser.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                        navDialog.dismiss();
                        navDialog = null;
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW);

                        Uri content_url = Uri.parse("http://www.google.com/mobile/maps");
                        intent.setData(content_url);

                        startActivity(intent);
                        navDialog.dismiss();
                        navDialog = null;
                    }
                }
            });

            btn1.setText(txt_amap);
            btn2.setText(txt_gmap);
            navDialog.setListener(this);
            navDialog.showNotCancelable();


        }

    }

    /**
     * Inflates the marker popup with the received address; its button opens the navigation dialog.
     */
    public View createPopupView() {

        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup, null);
        TextView address = (TextView) popupView.findViewById(R.id.address);
        Button btn = (Button) popupView.findViewById(R.id.btn);


        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNavDialog();
            }
        });

        address.setText(getIntent().getStringExtra("address"));

        return popupView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the directory prefix that saveAndReturnResult puts before each snapshot name.
        uploadPath = LibIOUtil.getUploadPath(GeMapActivity.this, uploadSubdir);

    }

    @Override
    protected void initView() {

        setContentView(R.layout.old_activity_ge_map); // activity_ge_map is the current map screen's (another title bar)
        titleView = (TopBarTitleView) findViewById(R.id.titleView);
        titleView.setLeftImageResource(R.drawable.back_sel);
        titleView.setTitle(getResources().getString(R.string.location_text));
        titleView.setTopBarTitleViewListener(new TopBarTitleView.TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View v) {

                if (isNetworkAvailable(GeMapActivity.this)) {

                    if (hasSearchResults) {
                        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                            mLoadingDialog.setCancelable(false);
                            mLoadingDialog.show();
                        }
                        if (currentMapWrapper != null) {
                            currentMapWrapper.takeSnapshot();
                        }
                    }
                } else {
                    Toast.makeText(GeMapActivity.this, getString(R.string.map_send_error), Toast.LENGTH_SHORT).show();

                }

            }
        });
        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.INVISIBLE);

        listLayout = findViewById(R.id.list_layout);

        mapContainer = (ViewGroup) findViewById(R.id.map);

        // Both wrappers are built and receive callbacks, but only the AMap view is added to the
        // container, and it starts as the visible one.
        amapWrapper = new AMapWrapperView(this);
        googleWrapper = new GoogleMapWrapper(this);
        amapWrapper.setCallback((MapViewWrapperCallback) this);
        googleWrapper.setCallback(this);


        setCurrentMapWrapper(amapWrapper);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        mapContainer.addView(amapWrapper.getView(), layoutParams);

        amapWrapper.onCreate(savedState);
        googleWrapper.onCreate(savedState);


        // A non-empty "lat" extra chooses view mode. Both "lat" and "lon" are parsed as float, so
        // a missing or malformed "lon" throws here. The list is hidden, and both wrappers start
        // fixed on the received place.
        if (getIntent().getStringExtra("lat") != null && !getIntent().getStringExtra("lat").equals("")) {
            this.latitude = Float.parseFloat(getIntent().getStringExtra("lat"));
            this.longitude = Float.parseFloat(getIntent().getStringExtra("lon"));
            city = getIntent().getStringExtra("city");
            address = getIntent().getStringExtra("address");
            listLayout.setVisibility(View.GONE);
            googleWrapper.init(true, Float.parseFloat(getIntent().getStringExtra("lat")), Float.parseFloat(getIntent().getStringExtra("lon")), getIntent().getStringExtra("city"), getIntent().getStringExtra("address"));
            amapWrapper.init(true, Float.parseFloat(getIntent().getStringExtra("lat")), Float.parseFloat(getIntent().getStringExtra("lon")), getIntent().getStringExtra("city"), getIntent().getStringExtra("address"));


        } else {

            // Pick mode: the wrappers start without a fixed point, and the list plus adapter
            // receive the search results.
            titleView.setRightText(getResources().getString(R.string.send));
            googleWrapper.init(false, 0.0, 0.0, "", "");
            amapWrapper.init(false, 0.0, 0.0, "", "");
            listView = (ListView) findViewById(R.id.listView);
            searchAdapter = new GeMapSearchAdapter(this);
            listView.setAdapter(searchAdapter);

            searchAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing currentMapWrapper first makes the release run once: the maps are released and
        // both bitmaps recycled only on that pass.
        if (currentMapWrapper != null) {
            currentMapWrapper = null;
            amapWrapper.destroyMap();
            googleWrapper.releaseMap();

            amapWrapper = null;
            googleWrapper = null;

            if (mapBitmap != null) {
                mapBitmap.recycle();
            }
            if (composedBitmap != null) {
                composedBitmap.recycle();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentMapWrapper != null) {
            // Both wrappers are paused whichever is visible: the Google client disconnects and
            // AMap deactivates.
            googleWrapper.disconnectClient();

            amapWrapper.deactivate();

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (currentMapWrapper != null) {
            googleWrapper.connectClient();
            View view = currentMapWrapper.getView();
            // Only the AMap MapView gets onResume forwarded; the Google wrapper only has its
            // client reconnected above.
            if (view instanceof com.amap.api.maps2d.MapView) {
                ((com.amap.api.maps2d.MapView) view).onResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (currentMapWrapper != null) {

            View view = currentMapWrapper.getView();
            // Map state is saved only while the AMap view is the visible one.
            if (view instanceof com.amap.api.maps2d.MapView) {
                ((com.amap.api.maps2d.MapView) view).onSaveInstanceState(outState);
            }
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A NullPointerException from the launch is swallowed, so that start request does nothing
        // and the caller gets no error.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (NullPointerException e) {
            return;
        }
    }
}
