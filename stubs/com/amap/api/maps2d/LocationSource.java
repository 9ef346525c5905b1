package com.amap.api.maps2d;

public interface LocationSource {
}
