package com.amap.api.location;

public class LocationProviderProxy {
}
