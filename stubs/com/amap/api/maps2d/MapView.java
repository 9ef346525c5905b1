// Stand-in for the AMap (Gaode) 2D map SDK (com.amap.api.maps2d), not served by Maven Central.
// A FrameLayout standing for the map; it holds the views the app adds (centre pin, overlays) and
// hands touches to the map's OnMapTouchListener.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.dispatchTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
