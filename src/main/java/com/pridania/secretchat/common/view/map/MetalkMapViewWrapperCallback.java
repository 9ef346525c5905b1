/*
 * Receives MetalkMapViewWrapper's results: screenshots with place text, nearby-place lists, moves
 * of the position and a hint that the country is not domestic.
 */
package com.pridania.secretchat.common.view.map;

import android.graphics.Bitmap;

import java.util.List;

public interface MetalkMapViewWrapperCallback {
    public void onScreenShotReady(boolean success, Bitmap screenshot, String cityName,
                                  String address, double latitude, double longitude);

    /**
     * The wrapper passes null items whenever success is false.
     */
    public void onPoiListLoaded(boolean success, List<MapPlace> items);

    public void moveToLocation(double latitude, double longitude);

    public void showAddress(String title, String contents);

    public void onCountryLocated(String country, double latitude, double longitude);
}
