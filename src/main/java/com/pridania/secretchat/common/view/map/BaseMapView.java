/*
 * Provides do-nothing defaults for a map view that a concrete map overrides, plus shared
 * geocoding: requestGeocode starts an asynchronous HTTP GET whose JSON reaches the given callback,
 * and parseCityName reads a code from such a reply.
 */
package com.pridania.secretchat.common.view.map;

import android.os.Bundle;
import android.view.View;

import com.pridania.secretchat.ui.util.ReadHttpGet;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseMapView {
	public void onCreate(Bundle savedInstanceState){}
	/**
	 * Returns null here, so callers get a view only from a subclass that overrides this.
	 */
	public View getView(){
		return null;
	};
	public void setCallback(MetalkMapViewWrapperCallback c){};
	public void setViewVisible(boolean visible){};
	public void init(boolean singlePlaceMode,double latitude,double longitude,String cityName,String formattedAddress){};
	public void refreshNearby(){};
	public void takeSnapshot(){};
	public void moveCamera(double latitude, double longitude){
		
	}
	/**
	 * The request text carries latitude and longitude joined by a comma and goes through
	 * ApiUrls.onServer before it runs; the reply arrives later through callback with id 0.
	 */
	public void requestGeocode(ReadHttpGet.HttpJsonCallback callback,double latitude,double longitude){
		ReadHttpGet asyncTask = new ReadHttpGet();
		asyncTask.setCallback(callback, 0);
		asyncTask.execute(com.pridania.secretchat.ui.constant.ApiUrls.onServer("https://ditu.google.cn/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false"));
	}
	public void addMarker(double latitude,double longitude,String title,String snippet){};
	/**
	 * Reads the short_name of the last address component of the last result; null means an empty
	 * results array or any parse error.
	 */
	public String parseCityName(JSONObject  result){
		String cityName=null;
		try{
			JSONArray results = result.getJSONArray("results");
			if(results.length()!=0){
				JSONArray  addressComponents= ((JSONObject)results.get(results.length()-1)).getJSONArray("address_components");
				cityName = ((JSONObject)addressComponents.get(addressComponents.length()-1)).getString("short_name");
			}
		}catch(Exception e){
			
		}
		return cityName;
	}
}
