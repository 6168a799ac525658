// Stand-in for com.amap.api.maps.AMap of the AMap 3D map SDK (com.amap.api:3dmap): keeps the camera, the
// markers and the UI settings of a MapView placeholder. With my-location enabled it takes one fix from the
// location setting (see com.amap.api.location.LocationSetting), moves the camera there unless the style only
// shows it, and reports it to the listener on the main looper.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.location.LocationSetting;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.90923, 116.397428), 10f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationListener;
    private OnMapTouchListener touchListener;

    AMap() {
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            main.post(this::locate);
        }
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    private void locate() {
        if (!myLocationEnabled) {
            return;
        }
        double[] fix = LocationSetting.latLng();
        Location location = new Location("amap");
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        location.setTime(System.currentTimeMillis());
        if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix[0], fix[1])));
        }
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(location);
        }
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
