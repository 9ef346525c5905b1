/*
 * Test screen for AMap location. onCreate gets a LocationManagerProxy with GPS turned off and
 * gives the locate button a TestLocationClickListener. Each AMap fix with error code 0 shows
 * latitude, longitude, city and address in a toast and appends two lines to the debug file "sss".
 * The four android.location callbacks do nothing.
 */
package com.pridania.secretchat.ui;

import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.DeviceInfoDebugUtil;

public class TestActivity extends BaseReciveActivity implements AMapLocationListener {
    Button locateButton;
    LocationManagerProxy locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        locateButton = (Button)findViewById(R.id.locate_button);
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.setGpsEnable(false);
        locateButton.setOnClickListener(new TestLocationClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Toast.makeText(this, "ON DESTROY",    Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationChanged(Location location) {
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
    public void onLocationChanged(AMapLocation location) {
        // A null fix or a nonzero AMap error code is ignored.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            // 纬度和经度
            Double dLat = location.getLatitude();
            Double dLon = location.getLongitude();
            String add = location.getAddress();
            String city = location.getCity();
            Toast.makeText(this, dLat + "==" + dLon + "==city==>" + city +"====>add==>" + add, Toast.LENGTH_LONG).show();
            // The first line holds latitude and longitude, the second holds address and city, each
            // ending with a newline.
            DeviceInfoDebugUtil.appendToFile(this, "sss", (dLat + "===" + dLon + "\n"));
            DeviceInfoDebugUtil.appendToFile(this, "sss", (add + "===" + city + "\n"));
        }
    }
}
