// Stand-in for com.amap.api.maps.model.CameraPosition of the AMap 3D map SDK (com.amap.api:3dmap): the
// camera's centre and zoom (the placeholder map has no tilt or bearing).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
