/*
 * A map screen for picking a location. It builds two map pages, one for China and one for
 * overseas; only the current page's view sits in mapContainer and only that page is marked active,
 * and onRegionChanged swaps them by region code. Each move of the map centre clears the POI list
 * and starts a POI search, with canSearch gating searches so that only one runs at a time.
 * onPoiSearchResult fills the list and asks the current page for a snapshot. onSnapshotReady
 * copies the selected POI's text and coordinates and posts message 122 to uiHandler.
 * updateAddressText writes city, street and subtitle into the edit field. Pause, resume, save and
 * destroy are forwarded to the map pages.
 */
package com.pridania.secretchat.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.adapter.LocationCallback;
import com.pridania.secretchat.ui.adapter.PoiListAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.view.AddressDialog;
import com.pridania.secretchat.ui.view.ChinaMapView;
import com.pridania.secretchat.ui.view.DialogDismissListener;
import com.pridania.secretchat.ui.view.MapAppChooserDialog;
import com.pridania.secretchat.ui.view.MapPage;
import com.pridania.secretchat.ui.view.OverseasMapView;
import com.pridania.secretchat.ui.view.PoiItem;
import com.pridania.secretchat.ui.view.PoiSelectionListener;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 聊天地址设置
 */
public class EditAddressNewActivity extends BaseReciveActivity implements LocationCallback, PoiSelectionListener, DialogDismissListener{
	private TopBarTitleView topBar;
	private String poiTitle;// 标题
	private String poiSubtitle; // 副标题
	private String poiCity;// 城市
	private String poiStreet; // 街道
	EditText addressEdit;
	 private ListView poiListView;
	 private View loadingView;
	 private Bitmap snapshot; // 快照图
	 private String uploadPath;
	 ImageView locateIcon;
	 private View centerMarker;  // 中心标记
	 /**
	  * Latest known coordinates. They are overwritten on every centre change and again when a
	  * snapshot arrives, where the selected POI's coordinates win.
	  */
	 public double latitude = 0.0;
	 double longitude = 0.0;
	 private ProgressDialog progressDialog = null;
	 Intent resultIntent = new Intent();
	 
	 private boolean isMapReady = false;
	 /**
	  * Set false when a search starts and true only when a search returns a good result.
	  */
	 private boolean poiLoaded = false;  // 周边POI加载完成
	 /**
	  * Stays false while a search is running, so centre changes during that time only update the
	  * coordinates.
	  */
	 private boolean canSearch = true;   // 控制地图是否能进行POI搜索

	 PoiListAdapter poiAdapter;
	 
	 MapPage currentMapPage = null;
	 private ChinaMapView chinaMapView = null;
	 private OverseasMapView overseasMapView = null;
	 private ViewGroup mapContainer = null;
	 
	 AddressDialog addressDialog;
	 /**
	  * Deactivates the old page before activating the new one, so at most one page is active. page
	  * must be non-null because setActive is called on it.
	  */
	 private void setCurrentMapPage(MapPage page) {
			if(currentMapPage != null) {
				currentMapPage.setActive(false);
			}
			currentMapPage = page;
			currentMapPage.setActive(true);
		}

	 
	/**
	 * Lists every installed package with flags 0 and checks for an exact name match. A null list
	 * counts as nothing installed.
	 */
	private static boolean isAppInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> packageNames = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packName = pinfo.get(i).packageName;
				packageNames.add(packName);
			}
		}
		return packageNames.contains(packageName);
	}
	
	 
	@Override
	protected void initData() {
		super.initData();
		uploadPath = LibIOUtil.getUploadPath(this,this.loginName);
	}
	
	boolean hasInitialAddress = false; // 是否有初始地址
	/**
	 * Counts skipped updates. updateAddressText skips only while this is 0, so the user's initial
	 * text survives at most one update.
	 */
	int initialSkips = 0;
	
	@Override
	protected void initView() {
		setContentView(R.layout.set_geolocation_new);
		topBar = (TopBarTitleView) findViewById(R.id.title_geo);
		topBar.setLeftImageResource(R.drawable.back_icon_selector);
		topBar.setTitle(getResources().getString(R.string.set_group_geolocation_new));
		topBar.setRightText(getResources().getString(R.string.confirm));
		addressEdit = (EditText) findViewById(R.id.edit_geolocation_new);
        addressEdit.setText("");
        
        
        locateIcon=(ImageView) findViewById(R.id.locate_btn);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.INVISIBLE);
        centerMarker =  findViewById(R.id.center_marker);
        
        mapContainer = (ViewGroup) findViewById(R.id.map_container);
        chinaMapView = new ChinaMapView(this);
        overseasMapView = new OverseasMapView(this);

        chinaMapView.setMapCallback(this);
        overseasMapView.setMapCallback(this);
        
        addressDialog = new AddressDialog(this, (byte) 0);
        chinaMapView.setInfoWindowCallback(new EditAddressNewChinaMapCallback(this));
        overseasMapView.setInfoWindowCallback(new EditAddressNewOverseasMapCallback(this));

        // The China page starts as current, and only its view is attached at first. The overseas
        // view is added later only when the region changes.
        setCurrentMapPage(chinaMapView);
		

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
        mapContainer.addView(chinaMapView.getMapView(),params);

        // Both pages are created even though only one is attached, so a region switch can show the
        // other page without creating it first.
        chinaMapView.create(savedInstanceState);
        overseasMapView.create(savedInstanceState);
        
        poiListView=(ListView) findViewById(R.id.contact_list_view);
        poiAdapter = new PoiListAdapter(this);
        poiListView.setAdapter(poiAdapter);
        poiAdapter.setCallback(this);
        
        // With a non-empty address extra, the field is prefilled with the cursor at the end and
        // the centre marker is hidden. Both pages are then placed at the passed coordinates, with
        // the "lay" extra as latitude and "lon" as longitude, parsed as float.
        if(getIntent().getStringExtra("address")!= null && !getIntent().getStringExtra("address").equals("")){
        	 addressEdit.setText(getIntent().getStringExtra("address"));
        	 addressEdit.setSelection(addressEdit.getText().length());
        	 centerMarker.setVisibility(View.GONE);
        	 overseasMapView.setLocation(false, Float.parseFloat(getIntent().getStringExtra("lay")), 
        			 Float.parseFloat(getIntent().getStringExtra("lon")),"", getIntent().getStringExtra("address"));
        	 chinaMapView.setLocation(false, Float.parseFloat(getIntent().getStringExtra("lay")), 
        			 Float.parseFloat(getIntent().getStringExtra("lon")),"", getIntent().getStringExtra("address"));
        	 if(currentMapPage != null) {
        		 DebugLog.log();
        		   String latStr = getIntent().getStringExtra("lay");
        		    String lngStr = getIntent().getStringExtra("lon");

        		    // The strings are checked again before the current page is centred on them;
        		    // latitude and longitude keep float precision.
        		    if (latStr != null && !"".equals(latStr)
        		            && lngStr != null && !"".equals(lngStr)) {
        		        latitude = Float.parseFloat(latStr);
        		        longitude = Float.parseFloat(lngStr);
        		        new StringBuilder().append("=====editAddress====>2").append(latitude).append("==").append(longitude);
        		        DebugLog.log();
        		        currentMapPage.centerOn(latitude, longitude);
        		    }
        	 }
        	 // Makes the first updateAddressText call keep the prefilled text instead of
        	 // overwriting it.
        	 hasInitialAddress = true;
        }else{
        	// With no address, both pages start at 0,0 with an empty title and address.
        	overseasMapView.setLocation(false, 0.0, 0.0,"", "");
       	 	chinaMapView.setLocation(false, 0.0, 0.0,"", "");
        }
         
        // uiHandler is initialised at its declaration, which runs when the object is constructed,
        // so it already exists here. The timeout task runs on it after 5000 ms.
        uiHandler.postDelayed(new EditAddressNewTimeoutTask(this), 5000L);
	}
	 /**
	  * Inflates a new info-window view on every call, without a parent. The view shows content as
	  * its title and wires its confirm button to a handler that receives this activity.
	  */
	 public final View buildInfoWindowView(String content) {  
            View view = getLayoutInflater().inflate(R.layout.maps_info_draw_view, null);  
            TextView name = (TextView) view.findViewById(R.id.title);  
            name.setText(content);  
            Button confirm=(Button) view.findViewById(R.id.confirm);  
            confirm.setOnClickListener(new EditAddressNewInfoConfirmListener(this));
            return view;  
        }  
	
	@Override
	public final void onPoiSelected(PoiItem address) {
		if(currentMapPage != null) {
			currentMapPage.showPoi(address.latitude, address.longitude, address.title, address.subtitle);
		}
	}
	/**
	 * Fills in the address and forces the soft keyboard only when the dialog is not already
	 * showing, so an open dialog keeps its text. The listener is replaced on every call. This
	 * method does not show the dialog itself.
	 */
	public final void showAddressDialog(String address,final AddressDialog addressDialog){
        if(!addressDialog.isShowing()) {
            addressDialog.setAddress(address);
          	addressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        addressDialog.setDialogListener(new EditAddressNewDialogListener(this, addressDialog));
    }
	@Override
	public final void onSnapshotReady(Bitmap bmp, double latitude, double longitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		PoiItem selected = poiAdapter.getSelectedItem();
		if(selected != null) {
			poiTitle = selected.title;	
			poiSubtitle = selected.subtitle;
			poiCity = selected.city;
			poiStreet = selected.street;
			
			this.latitude = selected.latitude;
			this.longitude = selected.longitude;
			snapshot = bmp;
		    Message message = new Message();
		    message.what = 122;
		    uiHandler.sendMessage(message);
		}
	}
	/**
	 * Recycled in onDestroy together with snapshot.
	 */
	private Bitmap lastSnapshot;
	@Override
	public final void onCenterChanged(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		if(canSearch) {
			canSearch = false;
			poiLoaded = false;
			if(poiListView != null) { // 先清空POI列表
				// Detaching the adapter empties the visible list until onPoiSearchResult attaches
				// it again.
				poiListView.setAdapter(null);
				loadingView.setVisibility(View.VISIBLE);
			}
			
			if(currentMapPage != null) {
				currentMapPage.searchPoi();
			}
		}
	}
	
	
	
	@Override
	public final void onRegionChanged(String regionCode, double lat, double lng) {
		if(regionCode.equals("CN")) {
			if(chinaMapView != currentMapPage) {
				setCurrentMapPage(chinaMapView);
				mapContainer.removeView(overseasMapView.getMapView());
				mapContainer.addView(chinaMapView.getMapView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				currentMapPage.moveTo(lat, lng); // 将已知经纬度移动地图
			}
		} else {
			if(overseasMapView != currentMapPage) {
				setCurrentMapPage(overseasMapView);
				mapContainer.removeView(chinaMapView.getMapView());
				mapContainer.addView(overseasMapView.getMapView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				currentMapPage.moveTo(lat, lng); // 将已知经纬度移动地图
			}
		}
	}
	
	@Override
	public final void onAppChooserDismissed() {
		appChooserDialog = null;
	}
	MapAppChooserDialog appChooserDialog = null;
	public final void showMapAppChooser() {
		// While a chooser exists, further calls do nothing. Each button label starts as
		// use_default_map_amap and changes to use_default_map_confirm when the package checked for
		// it is installed.
		if(appChooserDialog == null) {
			String defaultAmapSelection = getString(R.string.use_default_map_amap);
			String defaultGmapSelection = getString(R.string.use_default_map_amap);
			
			// 检测高德地图app是否已安装
			final boolean amapInstalled = isAppInstalled(this, "com.autonavi.minimap");
			if(amapInstalled) {
				defaultAmapSelection = getString(R.string.use_default_map_confirm);
			}
			
			// 检测谷歌地图app是否已安装
			final boolean gmapInstalled = isAppInstalled(this, "com.google.android.apps.maps");
			if(gmapInstalled) {
				defaultGmapSelection = getString(R.string.use_default_map_confirm);
			}
			
			
			appChooserDialog = new MapAppChooserDialog(this);
			Button googleMapBtn = (Button) appChooserDialog.findViewById(R.id.tx_google_map);
			Button baiduMapBtn = (Button) appChooserDialog.findViewById(R.id.tx_baidu_map);
			TextView amapAddressTitle = (TextView) appChooserDialog.findViewById(R.id.amap_address_title);

			amapAddressTitle.setText(getString(R.string.label_before) +getIntent().getStringExtra("address") + getString(R.string.label_tail));
			
			googleMapBtn.setOnClickListener(new EditAddressNewAmapListener(this));
			baiduMapBtn.setOnClickListener(new EditAddressNewGoogleMapListener(this));
			
			googleMapBtn.setText(defaultAmapSelection);
			baiduMapBtn.setText(defaultGmapSelection);

			// Registers this activity for the dismiss, which is what leads to
			// onAppChooserDismissed.
			appChooserDialog.setDismissListener(this);
			appChooserDialog.showDialog();
		}
	}
	/**
	 * Set true in onDestroy; this class never reads it.
	 */
	boolean isDestroyed = false; // 离开页面
	private Handler uiHandler = new EditAddressNewHandler(this);
	public final void updateAddressText() {
		// When an address was passed in, the first call keeps the user's text. Every later call
		// overwrites it with city + street + subtitle, leaving out a part the place lacks.
		if(hasInitialAddress && initialSkips == 0) { // 首次回调不替换输入框文本
				initialSkips++;
		 } else{
			 addressEdit.setText((poiCity == null ? "" : poiCity) + (poiStreet == null ? "" : poiStreet) + (poiSubtitle == null ? "" : poiSubtitle));
		 }
		// currentMapPage must be non-null here, and onDestroy sets it to null. loadingDialog is
		// inherited and may be absent.
		currentMapPage.getMapView().setDrawingCacheEnabled(false);
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	@Override
	public final void onPoiSearchResult(boolean resultGood, List<PoiItem> poiList) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingView.setVisibility(View.INVISIBLE);
		if(resultGood) {
			poiAdapter.setItems(poiList);
			poiListView.smoothScrollToPosition(0); 
			poiListView.setAdapter(poiAdapter);
			poiLoaded = true;
			if(currentMapPage != null) {
				currentMapPage.captureSnapshot();
			}
		}
		// Reset even after a failed search, so the next centre change can search again.
		canSearch = true;
	}
	
	@Override
	protected void initWidgetActions() {
		    locateIcon.setOnClickListener(new EditAddressNewLocateListener(this));
			topBar.setOnTopBarClickListener(new EditAddressNewTitleClickListener(this));
		}
	
	@Override
	protected void updateView(Object data, int flag) {
		super.updateView(data, flag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(currentMapPage != null) {
			overseasMapView.pause();
			chinaMapView.deactivate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(currentMapPage != null) {
			overseasMapView.resume();
			View mapView  = currentMapPage.getMapView();
			if(mapView instanceof MapView) {
				((MapView) mapView).onResume();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The state save is forwarded only when the current view is an AMap MapView.
		if(currentMapPage != null) {
			View mapView  = currentMapPage.getMapView();
			if(mapView instanceof MapView) {
				((MapView) mapView).onSaveInstanceState(outState);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		// Pages are destroyed and bitmaps recycled only while a current page exists. The guard and
		// the nulling mean a second pass does nothing.
		if(currentMapPage != null) {
			currentMapPage = null;
			chinaMapView.destroy();
			overseasMapView.destroy();
			chinaMapView = null;
			overseasMapView= null;
			if(snapshot != null) {
				snapshot.recycle();
			}
			if(lastSnapshot != null) {
				lastSnapshot.recycle();
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try{
			super.startActivityForResult(intent, requestCode);
		}catch(NullPointerException ex){
			// ignored
		}
	}
}
