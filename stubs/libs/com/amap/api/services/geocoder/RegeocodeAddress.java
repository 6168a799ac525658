// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK (com.amap.api:search).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class RegeocodeAddress {
    private String formatAddress;
    private List<PoiItem> pois = new ArrayList<>();

    public final String getFormatAddress() {
        return formatAddress;
    }

    public final void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public final List<PoiItem> getPois() {
        return pois;
    }

    public final void setPois(List<PoiItem> pois) {
        this.pois = pois;
    }
}
