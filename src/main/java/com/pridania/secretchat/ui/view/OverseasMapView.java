package com.pridania.secretchat.ui.view;

import android.content.Context;

/**
 * The map page for places outside China. The Google map wrapper needs a MeTalkScreenLockActivity
 * screen, so this page stands on the plain MapWrapper (no map drawn, places asked of the web
 * geocoder by the screen).
 */
public class OverseasMapView extends MapPage {

	public OverseasMapView(Context context) {
		super(context, new MapWrapper());
	}
}
