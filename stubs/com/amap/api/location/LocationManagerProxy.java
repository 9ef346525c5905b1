package com.amap.api.location;

public class LocationManagerProxy {
}
