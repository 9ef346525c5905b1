package com.pridania.secretchat.ui.view;

import android.content.Context;

/**
 * The map page for places in China, over the AMap wrapper.
 */
public class ChinaMapView extends MapPage {

	public ChinaMapView(Context context) {
		super(context, new AMapWrapperView(context));
	}

	@Override
	public void deactivate() {
		((AMapWrapperView) wrapper).deactivate();
	}

	@Override
	public void destroy() {
		super.destroy();
		((AMapWrapperView) wrapper).destroyMap();
	}
}
