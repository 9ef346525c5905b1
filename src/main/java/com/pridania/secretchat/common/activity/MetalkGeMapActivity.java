/*
 * Lets the user pick a place on a map and send it back, or, when the launching intent carries
 * coordinates, shows that place with navigation options. initView builds two map views that both
 * report to this activity, shows the first, and onCountryLocated swaps between them depending on
 * whether the reported country code is CN. In pick mode nearby places load into a list, and the
 * send button takes a map snapshot. onScreenShotReady then copies the selected place and posts to
 * the handler, and saveMapImage composes and writes a PNG, returns its path and place fields as
 * the result, and finishes. The lifecycle callbacks forward pause, resume, state saving and
 * teardown to both map views.
 */
package com.pridania.secretchat.common.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.adapter.MetalkGeMapSearchAdapter;
import com.pridania.secretchat.common.view.map.BaseMapView;
import com.pridania.secretchat.common.view.map.GoogleMapPresenter;
import com.pridania.secretchat.common.view.map.MapPlace;
import com.pridania.secretchat.common.view.map.MetalkMapViewWrapper;
import com.pridania.secretchat.common.view.map.MetalkMapViewWrapperCallback;
import com.pridania.secretchat.common.view.map.MetalkNavListDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图
 *
 */
@SuppressWarnings("deprecation")
public class MetalkGeMapActivity extends MeTalkScreenLockActivity implements
		MetalkGeMapSearchAdapter.GeItemOnClickListener, MetalkMapViewWrapperCallback,
		MetalkNavListDialog.NavDialogInterface {

	/***** view *******/
	private TopView titleView;
	private MetalkGeMapSearchAdapter searchAdapter;
	private View progressLayout;
	private View listLayout;

	private String city;
	private String address;
	private ListView listView;



	private ProgressDialog progressDialog = null;
	Intent resultIntent = new Intent();

	/**
	 * These are the last known coordinates. Camera moves and snapshots update them, and the
	 * selected place overwrites them before saving.
	 */
	public double latitude;
	public double longitude;
	private Bitmap mapBitmap;
	private Bitmap resultBitmap;

	private Bundle savedState;
	private boolean pendingSearch = false;
	/**
	 * Set once a nearby-place list has loaded; until then the send button does nothing.
	 */
	private boolean hasResults = false;
	/**
	 * True while no nearby refresh is outstanding. resetSearch clears it and onPoiListLoaded sets
	 * it again, so camera moves during a load do not start another refresh.
	 */
	private boolean searching = true;

	/**
	 * The map view now shown; the lifecycle methods also use it as a sign that initView has
	 * created both wrappers.
	 */
	private BaseMapView currentMapView = null;
	private MetalkMapViewWrapper mapWrapper = null;
	private GoogleMapPresenter listMapWrapper = null;

	private String uploadDirName;
	private String uploadPath;

	private ViewGroup mapContainer = null;

	/**
	 * Scans every installed package name; a null package list gives false.
	 */
	public static boolean isPackageInstalled(Context context,
			String packagename) {
		List<PackageInfo> installedPackages = context.getPackageManager()
				.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				packageNames.add(installedPackages.get(i).packageName);
			}
		}
		return packageNames.contains(packagename);
	}

	private void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Writes the bitmap as PNG, where the quality argument is ignored because PNG is lossless.
	 * Returns the path whether or not the write succeeded; I/O errors are only printed.
	 */
	public String saveBitmap(Context context, Bitmap bitmap, String path) {
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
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
	 * Hides the previous view before showing the new one, so only one map is visible at a time; v
	 * must not be null.
	 */
	public void setCurrentMapView(BaseMapView v) {
		if (currentMapView != null)
			currentMapView.setViewVisible(false);
		currentMapView = v;
		currentMapView.setViewVisible(true);
	}

	/**
	 * Clears the list and shows the progress layout before asking the current map for nearby
	 * places. In view mode listView is null, so only the refresh runs.
	 */
	protected void resetSearch() {

		searching = false;
		hasResults = false;
		if (listView != null) {
			listView.setAdapter(null);
			progressLayout.setVisibility(View.VISIBLE);
		}
		if (currentMapView != null) {
			currentMapView.refreshNearby();
		}
	}

	@Override
	public void moveToLocation(double lat, double lng) {
		latitude = lat;
		longitude = lng;
		if (searching) {
			resetSearch();
		}

	}

	@Override
	public void onCountryLocated(String cc, double lat, double lng) {
		// A null country code changes nothing. The switch and camera move happen only when the
		// target view is not already current, so repeated reports of the same country leave the
		// camera alone.
		if (cc != null) {
			if (cc.equals("CN")) {
				if (mapWrapper != currentMapView) {
					setCurrentMapView(mapWrapper);
					currentMapView.moveCamera(lat, lng);
				}
			} else {
				if (listMapWrapper != currentMapView) {
					setCurrentMapView(listMapWrapper);
					currentMapView.moveCamera(lat, lng);
				}
			}
		}
	}

	@Override
	public void showAddress(String city, String address) {
	}

	@Override
	public void onScreenShotReady(boolean success, Bitmap bitmap, String city,
			String address, double lat, double lng) {
		longitude = lng;
		latitude = lat;
		// The selected list item overrides the snapshot coordinates. With no selection or a failed
		// snapshot nothing is saved, and the loading dialog is dismissed.
		MapPlace item = searchAdapter.getSelectedItem();
		if (!success || item == null) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		} else {
			this.city = item.name;
			this.address = item.address;
			latitude = item.latitude;
			longitude = item.longitude;

			mapBitmap = bitmap;
			// Saving is posted to the handler instead of run here, so it happens in a later
			// message on the handler's thread after this callback returns.
			Message message = new Message();
			message.what = 122;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onPoiListLoaded(boolean success, List<MapPlace> data) {
		// The progress views are hidden on failure too. searching becomes true in both cases, so
		// the next camera move can refresh again.
		dismissProgress();
		dismissDialog();
		progressLayout.setVisibility(View.INVISIBLE);
		if (success) {
			searchAdapter.setItems(data);
			listView.smoothScrollToPosition(0);
			listView.setAdapter(searchAdapter);
			hasResults = true;
		}
		searching = true;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 1 clicks the first list entry and 122 runs saveMapImage; other codes do
			// nothing.
			if (msg.what == 1) {
				searchAdapter.clickFirstItem();
			}else if (msg.what == 2) {
			}else if (msg.what == 122) {
				saveMapImage();
			}
		}

	};

	/**
	 * Returns false for a null context or when there is no active network.
	 */
	public boolean isNetworkAvailable(Context context) {
		if (context != null) {

			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public void saveMapImage() {

		// The file name is the MD5 of the current time followed by .png, so each save gets a fresh
		// name under uploadPath.
		String str = StringHandler.md5(System.currentTimeMillis() + ".png");

		final String layerDirPath = uploadPath + str;

		// The drawing cache must be enabled before getDrawingCache below; it is turned off again
		// after the result is set.
		currentMapView.getView().setDrawingCacheEnabled(true);

		BitmapDrawable proDrawable = new BitmapDrawable(mapBitmap);
		BitmapDrawable locDrawable = new BitmapDrawable(
				currentMapView.getView().getDrawingCache());
		// Layers draw in array order, so the view's drawing cache is painted over the snapshot
		// bitmap.
		Drawable[] layers = new Drawable[] { proDrawable, locDrawable };
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		// The output takes the layer drawable's intrinsic size, which is the larger of the two
		// layers' sizes, and RGB_565 keeps no alpha channel.
		resultBitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(),
				layerDrawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(resultBitmap);
		layerDrawable.setBounds(0, 0, layerDrawable.getIntrinsicWidth(),
				layerDrawable.getIntrinsicHeight());
		layerDrawable.draw(canvas);

		saveBitmap(MetalkGeMapActivity.this, resultBitmap, layerDirPath);

		Intent intent = new Intent();

		// In the result extras lat and lon are sent as strings, and the address goes under the key
		// addrees.
		intent.putExtra("path", layerDirPath);
		intent.putExtra("lat", "" + latitude);
		intent.putExtra("lon", "" + longitude);
		intent.putExtra("city", city);
		intent.putExtra("addrees", address);
		this.setResult(RESULT_OK, intent);
		currentMapView.getView().setDrawingCacheEnabled(false);
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		finish();

	}

	MetalkNavListDialog navDialog = null;

	/**
	 * The dialog is built only when none is open. Each button reads nav when its app is installed
	 * and download otherwise, and clicking either button clears navDialog so the next call
	 * rebuilds it.
	 */
	public void showNavDialog() {
		if (navDialog == null) {

			String btnText1 = getString(R.string.download);
			String btnText2 = getString(R.string.download);

			if (isPackageInstalled(this, "com.autonavi.minimap")) {
				btnText1 = getString(R.string.nav);
			}

			if (isPackageInstalled(this, "com.google.android.apps.maps")) {
				btnText2 = getString(R.string.nav);
			}

			navDialog = new MetalkNavListDialog(this, R.style.my_dialog);
			Button btn1 = (Button) navDialog.findViewById(R.id.btn1);
			Button btn2 = (Button) navDialog.findViewById(R.id.btn2);
			TextView title = (TextView) navDialog.findViewById(R.id.title);
			String s = getString(R.string.NavTo);
			title.setText(s + getIntent().getStringExtra("address")
					+ getString(R.string.Loc));
			btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The button label decides the action. With nav, the installed app opens with
					// the destination taken from the launching intent's lat, lon and address;
					// otherwise a web page opens.
					if (((Button) v).getText().equals(getString(R.string.nav))) {
						String uri = "androidamap://route?"
								+ "sourceApplication="
								+ "pridania"
								+ "&backScheme="
								+ "applicationScheme"
								+ "&dlat="
								+ getIntent().getStringExtra("lat")
								+ "&dlon="
								+ getIntent().getStringExtra("lon")
								+ "&dname="
								+ getIntent().getStringExtra("address")
								+ "&dev=0&m=0&t=0";

						Intent intent = new Intent("android.intent.action.VIEW",
								android.net.Uri.parse(uri));
						intent.addFlags(0);
						intent.setPackage("com.autonavi.minimap");
						startActivity(intent);
						navDialog.dismiss();
						navDialog = null;
					} else {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse("http://wap.amap.com"));
						startActivity(intent);
						navDialog.dismiss();
						navDialog = null;

					}

				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same label test as the first button, here for the Google Maps app.
					if (((Button) v).getText().equals(getString(R.string.nav))) {

						String uri = "http://ditu.google.cn/maps??"
								+ "saddr=&daddr="
								+ getIntent().getStringExtra("lat")
								+ ","
								+ getIntent().getStringExtra("lon")
								+ "&directionsmode=driving";

						Intent intent = new Intent("android.intent.action.VIEW",
								android.net.Uri.parse(uri));
						intent.addFlags(0);
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(intent);
						navDialog.dismiss();
						navDialog = null;
					} else {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse("http://www.google.com/mobile/maps"));
						startActivity(intent);
						navDialog.dismiss();
						navDialog = null;
					}

				}
			});

			btn1.setText(btnText1);
			btn2.setText(btnText2);
			navDialog.setListener(this);
			navDialog.showDialog();
		}

	}

	@Override
	public void onClick(int which) {
		// Clearing the reference lets showNavDialog build a fresh dialog next time.
		navDialog = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentMapView is non-null only after initView has created both wrappers, so both exist
		// when they are released here.
		if (currentMapView != null) {
			currentMapView = null;
			mapWrapper.destroyMap();
			listMapWrapper.releaseMap();
			mapWrapper = null;
			listMapWrapper = null;
			if (mapBitmap != null)
				mapBitmap.recycle();
			if (resultBitmap != null)
				resultBitmap.recycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentMapView != null) {
			listMapWrapper.disconnectClient();
			mapWrapper.deactivate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentMapView != null) {
			listMapWrapper.connectClient();
			View v = currentMapView.getView();
			// Only an AMap 2D MapView gets the resume call; for the presenter, only its client is
			// reconnected.
			if (v instanceof com.amap.api.maps2d.MapView) {
				((com.amap.api.maps2d.MapView) v).onResume();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentMapView != null) {
			View v = currentMapView.getView();
			if (v instanceof com.amap.api.maps2d.MapView) {
				((com.amap.api.maps2d.MapView) v).onSaveInstanceState(outState);
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A NullPointerException from the base launch is caught and dropped, so the request then
		// silently does nothing.
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (NullPointerException e) { }
	}

	/**
	 * Builds the marker popup, which holds the address from the launching intent and a button that
	 * opens the navigation dialog.
	 */
	public View createPopupView() {
		View v = getLayoutInflater().inflate(R.layout.popup, null);

		TextView tv = (TextView) v.findViewById(R.id.address);

		Button btn = (Button) v.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showNavDialog();

			}
		});

		tv.setText(getIntent().getStringExtra("address"));
		return v;
	}

	@Override
	public void onItemClick(MapPlace model) {
		if (currentMapView != null) {
			currentMapView.addMarker(model.latitude, model.longitude, model.name, model.address);
		}

	}

    @Override
    protected void initData() {
        super.initData();
        // saveMapImage builds output file paths by appending a generated name to this prefix.
        uploadPath = LibIOUtil.getUploadPath(this, uploadDirName);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ge_map);
        titleView = (TopView) findViewById(R.id.titleView);
        titleView.setLeftImage(R.drawable.back_sel);
        titleView.setMiddleContent(getResources().getString(R.string.location_text));

        titleView.setOnTopViewListener(new TopViewListener() {

            @Override
            public void onRightClick(View v) {
                // Without a network only a toast appears. With one, the snapshot is taken only
                // after the nearby list has loaded, and the loading dialog shown here is dismissed
                // later by onScreenShotReady or saveMapImage.
                if (isNetworkAvailable(MetalkGeMapActivity.this)) {
                    if (hasResults) {
                        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                            mLoadingDialog.setCancelable(false);
                            mLoadingDialog.show();
                        }
                        if (currentMapView != null) {
                            currentMapView.takeSnapshot();
                        }
                    }
                } else {
                    Toast.makeText(MetalkGeMapActivity.this,
                            getString(R.string.map_send_error),
                            Toast.LENGTH_SHORT).show();
                }

            }

        });

        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.INVISIBLE);


        listLayout = findViewById(R.id.list_layout);

        mapContainer = (ViewGroup) findViewById(R.id.map);

        mapWrapper = new MetalkMapViewWrapper(this);
        listMapWrapper = new GoogleMapPresenter(this);

        mapWrapper.setCallback((MetalkMapViewWrapperCallback) this);
        listMapWrapper.setCallback(this);


        // Only mapWrapper's view is added to the container here, and it is always the first map
        // shown.
        setCurrentMapView(mapWrapper);
        android.widget.RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mapContainer.addView(mapWrapper.getView(), rp);
        mapWrapper.onCreate(savedState);
        listMapWrapper.onCreate(savedState);

        // A missing or empty lat extra selects pick mode, with a send button and a place list.
        // Otherwise the given place is shown and the list is hidden.
        if (null == getIntent().getStringExtra("lat")
                || getIntent().getStringExtra("lat").equals("")) {

            titleView.setRightContent(getResources().getString(R.string.send));
            listMapWrapper.init(false, 0, 0, "", "");
            mapWrapper.init(false, 0, 0, "", "");
            listView = (ListView) findViewById(R.id.listView);
            searchAdapter = new MetalkGeMapSearchAdapter(this);
            listView.setAdapter(searchAdapter);
            searchAdapter.setItemClickListener(this);

        } else {

            // The lat and lon extras are strings, and an unparsable value throws
            // NumberFormatException here.
            latitude = Float.parseFloat(getIntent().getStringExtra("lat"));
            longitude = Float.parseFloat(getIntent().getStringExtra("lon"));
            city = getIntent().getStringExtra("city");
            address = getIntent().getStringExtra("address");

            listLayout.setVisibility(View.GONE);
            listMapWrapper
                    .init(true, Float.parseFloat(getIntent().getStringExtra(
                            "lat")), Float.parseFloat(getIntent()
                            .getStringExtra("lon")), getIntent()
                            .getStringExtra("city"), getIntent().getStringExtra(
                            "address"));
            mapWrapper
                    .init(true, Float.parseFloat(getIntent().getStringExtra(
                            "lat")), Float.parseFloat(getIntent()
                            .getStringExtra("lon")), getIntent()
                            .getStringExtra("city"), getIntent().getStringExtra(
                            "address"));

        }

    }

    @Override
    protected void initWidgetActions() {
    }
}
