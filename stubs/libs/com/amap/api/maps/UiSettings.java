// Stand-in for com.amap.api.maps.UiSettings of the AMap 3D map SDK (com.amap.api:3dmap): keeps the settings
// that the app sets; the placeholder map draws no controls.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public final void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public final boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
