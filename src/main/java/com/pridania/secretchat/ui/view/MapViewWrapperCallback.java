package com.pridania.secretchat.ui.view;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What a map wrapper (AMap, Google, GeMap) tells its screen. The wrappers of the several map
 * libraries name the same events differently; each name is here. The documented names do nothing
 * unless the screen overrides them; the other names pass the event on to them.
 */
public interface MapViewWrapperCallback {

    /** The map's centre moved to latitude, longitude. */
    default void onLocationChanged(double latitude, double longitude) {
    }

    default void onCenterChanged(double latitude, double longitude) {
        onLocationChanged(latitude, longitude);
    }

    default void onMapCenterChanged(double latitude, double longitude) {
        onLocationChanged(latitude, longitude);
    }

    /** The centre is in another country (ISO code), so another map library may suit it. */
    default void onCountryLocated(String isoCountryCode, double latitude, double longitude) {
    }

    default void onLanguageChanged(String isoCountryCode, double latitude, double longitude) {
        onCountryLocated(isoCountryCode, latitude, longitude);
    }

    default void onCountryDetected(String isoCountryCode, double latitude, double longitude) {
        onCountryLocated(isoCountryCode, latitude, longitude);
    }

    default void onRegionChanged(String isoCountryCode, double latitude, double longitude) {
        onCountryLocated(isoCountryCode, latitude, longitude);
    }

    /** A picture of the map at the chosen place, with its name and address. */
    default void onLocationResult(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
    }

    default void onScreenShot(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
        onLocationResult(success, bitmap, info, address, latitude, longitude);
    }

    default void onSnapshotTaken(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
        onLocationResult(success, bitmap, info, address, latitude, longitude);
    }

    default void onSnapshot(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
        onLocationResult(success, bitmap, info, address, latitude, longitude);
    }

    default void onMapInfoUpdated(boolean success, Bitmap bitmap, String info, String address, double latitude, double longitude) {
        onLocationResult(success, bitmap, info, address, latitude, longitude);
    }

    /** Places found for a typed keyword. */
    default void onSearchResult(boolean success, List<MapRequestInfo> list) {
    }

    default void onSearchResults(boolean success, List<MapRequestInfo> list) {
        onSearchResult(success, list);
    }

    default void onKeywordSearched(boolean success, List<MapRequestInfo> list) {
        onSearchResult(success, list);
    }

    /** Places near the centre. */
    default void onNearbyResult(boolean success, List<MapRequestInfo> list) {
    }

    default void onNearbyResults(boolean success, List<MapRequestInfo> list) {
        onNearbyResult(success, list);
    }

    default void onNearbySearched(boolean success, List<MapRequestInfo> list) {
        onNearbyResult(success, list);
    }

    /** The address at the centre. */
    default void onAddressResult(String address, String name) {
    }

    default void onAddressChosen(String address, String name) {
        onAddressResult(address, name);
    }

    default void onSearchTextChanged(String text, String city) {
    }
}
