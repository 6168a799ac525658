// Stand-in for com.amap.api.services.poisearch.PoiResult of the AMap search SDK (com.amap.api:search).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(List<PoiItem> pois) {
        this.pois = new ArrayList<>(pois);
    }

    public final ArrayList<PoiItem> getPois() {
        return pois;
    }
}
