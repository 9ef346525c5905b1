package com.amap.api.maps2d.overlay;

public class PoiOverlay {
}
