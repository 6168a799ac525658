// Stand-in for com.amap.api.maps.model.MyLocationStyle of the AMap 3D map SDK (com.amap.api:3dmap). The
// placeholder map draws no location dot; of the types, SHOW only reports the fix, the others also move the
// camera to it.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    private int myLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    /** The placeholder map draws no location dot, shown or not. */
    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
