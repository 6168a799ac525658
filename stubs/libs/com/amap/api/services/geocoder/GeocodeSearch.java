// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (com.amap.api:search),
// which asks AMap's servers: reverse geocoding answers from the stand-in's POI table (PoiTable). The address
// lists the places within the query radius, nearest first; its formatted address is the nearest place's
// address. The asynchronous form reports on the main looper with code 1000 (success), as the SDK does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public final class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        List<PoiItem> near = new ArrayList<>();
        List<PoiItem> all = PoiTable.byDistance(query.getPoint());
        for (PoiItem p : all) {
            if (PoiTable.distance(query.getPoint(), p.getLatLonPoint()) <= query.getRadius()) {
                near.add(p);
            }
        }
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(all.isEmpty() ? "" : all.get(0).getSnippet());
        address.setPois(near);
        return address;
    }

    public final void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
