package com.pridania.secretchat.ui.adapter;

import android.graphics.Bitmap;

import com.pridania.secretchat.ui.view.PoiItem;

import java.util.List;

/**
 * What a map page (ui.view.MapPage) tells the address screen.
 */
public interface LocationCallback {

	/** A picture of the map, taken with its centre at latitude, longitude. */
	void onSnapshotReady(Bitmap bmp, double latitude, double longitude);

	/** The map's centre moved. */
	void onCenterChanged(double latitude, double longitude);

	/** The centre is in the region with this ISO code ("CN" for China). */
	void onRegionChanged(String regionCode, double latitude, double longitude);

	/** The places near the centre; resultGood false when the search failed. */
	void onPoiSearchResult(boolean resultGood, List<PoiItem> poiList);
}
