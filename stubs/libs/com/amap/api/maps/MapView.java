// Stand-in for com.amap.api.maps.MapView of the AMap 3D map SDK (com.amap.api:3dmap), whose native renderer
// can't load off a device: a plain coloured placeholder that keeps its map's camera and markers, pans the
// camera when dragged and hands touches to the map's touch listener.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";
    private final AMap map = new AMap();
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE3EBD8);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null) {
            map.moveCamera(new CameraUpdate(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public final void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    /** A drag moves the camera the opposite way, at the Mercator scale of the current zoom (256 px tiles). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            CameraPosition c = map.getCameraPosition();
            double degreesPerPx = 360 / (256 * Math.pow(2, c.zoom));
            double lat = c.target.latitude + (event.getY() - lastY) * degreesPerPx * Math.cos(Math.toRadians(c.target.latitude));
            double lng = c.target.longitude - (event.getX() - lastX) * degreesPerPx;
            map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Math.max(-85, Math.min(85, lat)), lng)));
        }
        lastX = event.getX();
        lastY = event.getY();
        map.dispatchTouch(event);
        return true;
    }
}
