package com.amap.api.maps2d;

public class MapView {
}
