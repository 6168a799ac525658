// Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK (com.amap.api:search), which
// asks AMap's servers: keyword search answers from the stand-in's POI table (PoiTable), matching names and
// addresses, at most a page of results, reported on the main looper with code 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        PoiResult result = new PoiResult(PoiTable.search(query.getQueryString(), query.getPageSize()));
        OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onPoiSearched(result, 1000);
            }
        });
    }

    /** The stand-in's table holds one city and no categories, so the city limit and category change nothing. */
    public static class Query {
        private final String queryString;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String query, String ctgr) {
            this.queryString = query;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setCityLimit(boolean limit) {
            cityLimit = limit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
