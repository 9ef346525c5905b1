/*
 * Base map wrapper whose methods are mostly empty, for subclasses to override; canShowMap reports
 * false here. It has two working behaviours: requestGeocode starts an asynchronous reverse-geocode
 * HTTP request whose JSON goes to the given callback, and parseCountryCode scans a geocode
 * response for a country short name.
 */
package com.pridania.secretchat.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.util.ReadHttpGet;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapWrapper {
	
	public boolean canShowMap() { return false; }
	
	public View getView(){ return null; }
	
	public void onCreate(Bundle savedInstanceState){ };
	
	public void setCallback(MapViewWrapperCallback callback) {}
	
	public void init(boolean showFixedMarker, double markerLatitude,
			double markerLongitude, String cityName, String formattedAddress) {	}
	
	public void setLocation(double markerLatitude, double markerLongitude) {}
	
	public void setVisible(boolean b) {}
	
	public void refreshNearby(){}
	
	public void takeSnapshot() {}
	
	public void addMarker(double latitude, double longitude, String cityName, String formattedAddress) {}
	
	public void moveTo(double markerLatitude, double markerLongitude) {}
	
	public void requestGeocode(ReadHttpGet.HttpJsonCallback callback, double latitude,
			double longitude) {
		// Each call builds a new ReadHttpGet, so overlapping requests do not share one request
		// object.
		ReadHttpGet readHttpGet = new ReadHttpGet();
        readHttpGet.setCallback(callback, 0);
        readHttpGet.execute("https://ditu.google.cn/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false");
	}
	
	
	/**
	 * Scans every result and every address component in order, skipping entries without
	 * short_name, and returns the first short_name that equals CN ignoring case, in its original
	 * case. Example: short_names "Beijing" then "cn" return "cn". Null input, missing keys, no
	 * match or a parse error all give the default EN.
	 */
	protected String parseCountryCode(JSONObject result) {
        String code = "EN";
        
        try {
            if (result != null) {
                if (result.has("results")) {
                    JSONArray array = result.getJSONArray("results");
                    if (array != null && array.length()>0) {
                        for (int i=0;i<array.length();i++){
                            JSONObject addressJson = array.getJSONObject(i);
                            if (addressJson != null && addressJson.has("address_components")) {//取到单独地址对象
                                JSONArray componentArray = addressJson.getJSONArray("address_components");
                                if (componentArray == null || componentArray.length()<=0) {
                                    continue;
                                }
                                for (int i1 = 0;i1 < componentArray.length();i1++) {
                                    JSONObject countryJson = componentArray.getJSONObject(i1);
                                    if (countryJson == null || !countryJson.has("short_name")) {
                                        continue;
                                    }
                                    String temp = countryJson.getString("short_name");//取到国家码,为CN则为中国
                                    if (!TextUtils.isEmpty(temp) && 
                                            TextUtils.equals("CN",temp.toUpperCase())) {//中国
                                        return temp;
                                    }
                                }//END FOR
                             }//验证完一条地址
                        }//END FOR
                    }//有地址
                }//返回的数组
            }
            // Reached when no component matched CN.
            return code;
        } catch (Exception e) {
         // Errors are logged here and then fall through to returning EN.
         LogUtil.e(e.toString());
         e.printStackTrace();
        }
        
        return code;
    }
    
	
	
}
