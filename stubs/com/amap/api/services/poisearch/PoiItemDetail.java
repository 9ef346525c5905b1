// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), not served by Maven Central.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String poiId, LatLonPoint point, String title, String snippet) {
        super(poiId, point, title, snippet);
    }
}
