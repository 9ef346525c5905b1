/*
 * Shows an event's address in a read-only field, geocodes it when the view is built, and on tap
 * offers a dialog to open it in one of two map apps. initData must run before initView, since
 * initView reads the address. The mapDialog field also acts as a guard: while a dialog is up, taps
 * do not build another, and onDialogDismiss clears it.
 */
package com.pridania.secretchat.ui;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.DialogDismissListener;
import com.pridania.secretchat.ui.view.MapAppChooserDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.List;
import java.util.Locale;

public class EventAddressActivity extends BaseReciveActivity  implements DialogDismissListener{

	private EditText addressEdit;
	private String address;
	private TopBarTitleView topBar;

	/**
	 * Scaled by 1E6, so 31.2304 is stored as 31230400.0; both stay 0 when the lookup finds nothing
	 * or fails.
	 */
	double latitude;
	double longitude;

	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.activity_event_address);

		addressEdit = (EditText) findViewById(R.id.ac_create_city_edit);

		topBar = (TopBarTitleView) findViewById(R.id.topBarTitle);

		topBar.setTitle(this.getResources().getString(R.string.address));

		topBar.setLeftImageResource(R.drawable.ic_back);

		// Replaces the address title set just above.
		topBar.setTitle(getResources().getString(R.string.in_map));

		addressEdit.setText(address);

		// A null key listener stops typing while the field still takes clicks.
		addressEdit.setKeyListener(null);

		Geocoder gc = new Geocoder(this, Locale.getDefault());

		if (address != null && !"".equals(address)) {
			try {
				// A synchronous lookup of up to five matches, of which only the first is used; any
				// exception is swallowed.
				List<Address> locations = gc.getFromLocationName(address, 5);

				if (locations.size() > 0) {

					latitude = locations.get(0).getLatitude() * 1E6;
					longitude = locations.get(0).getLongitude() * 1E6;

				}

			} catch (Exception e) {

			}
		}

	}
	@Override
	protected void initData() {
		super.initData();
		// Throws if the intent has no extras or no "address" entry.
		address = getIntent().getExtras().get("address").toString();
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addressEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMapChooser();
			}
		});
	}

	MapAppChooserDialog mapDialog = null;
	/**
	 * Each button reads "ok" when its map app's package is installed, otherwise the map_app_exit
	 * text.
	 */
	public final void showMapChooser() {
		if (mapDialog == null) {
			String amapStr = getString(R.string.map_app_exit);
			String gMapStr = getString(R.string.map_app_exit);
			if (GeMapActivity.isAppInstalled(this, "com.autonavi.minimap")) {
				amapStr = getString(R.string.ok);
			}
			if (GeMapActivity.isAppInstalled(this, "com.google.android.apps.maps")) {
				gMapStr = getString(R.string.ok);
			}
			mapDialog = new MapAppChooserDialog(this);
			Button btnAMap = (Button) mapDialog.findViewById(R.id.btn_amap);
			Button btnGMap = (Button) mapDialog.findViewById(R.id.btn_gmap);
			TextView tvMessage = (TextView) mapDialog
					.findViewById(R.id.map_app_message);
			tvMessage.setText(getString(R.string.open)
					+ getIntent().getStringExtra("address")
					+ getString(R.string.with));
			btnAMap.setOnClickListener(new AMapButtonListener(this));
			btnGMap.setOnClickListener(new GoogleMapButtonListener(this));
			btnAMap.setText(amapStr);
			btnGMap.setText(gMapStr);
			mapDialog.setDialogDismissListener(this);
			mapDialog.showDialog();
		}
	}
	
	@Override
	public final void onDialogDismiss() {
		// Lets the next tap build a fresh dialog.
		mapDialog = null;
	}
	
}
