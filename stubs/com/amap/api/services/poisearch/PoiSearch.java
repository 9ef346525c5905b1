// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), not served by Maven Central.
// No AMap search service is here: the only places are those a caller adds with addPlace (none until
// then). A search answers, on the main thread, a result for its query (result code 0) with the added
// places inside its bound, or, without a bound, those whose title holds the query's words.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean limitDiscount;
        private boolean limitGroupbuy;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setLimitDiscount(boolean limit) {
            limitDiscount = limit;
        }

        public void setLimitGroupbuy(boolean limit) {
            limitGroupbuy = limit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    private static final List<PoiItem> places = new ArrayList<PoiItem>();

    /** Adds a place the searches can find. */
    public static void addPlace(PoiItem place) {
        synchronized (places) {
            places.add(place);
        }
    }

    /** Forgets the added places. */
    public static void clearPlaces() {
        synchronized (places) {
            places.clear();
        }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;
    private SearchBound bound;
    private String language = "zh-CN";

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        synchronized (places) {
            for (PoiItem p : places) {
                if (bound != null ? metres(bound.getCenter(), p.getLatLonPoint()) <= bound.getRange()
                        : p.getTitle() != null && p.getTitle().contains(query.getQueryString())) {
                    found.add(p);
                }
            }
        }
        final PoiResult result = new PoiResult(query, found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPoiSearched(result, 0);
            }
        });
    }

    private static float metres(LatLonPoint a, LatLonPoint b) {
        float[] d = new float[1];
        android.location.Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
        return d[0];
    }
}
