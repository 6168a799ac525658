// Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (com.amap.api:location),
// which needs a device and AMap's servers: it reports fixes taken from LocationSetting on the main looper, one
// after startLocation with the once option, else one every 2 s until stopLocation; without a location
// permission it reports error 12, as the SDK does.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        main.post(this::report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            main.postDelayed(this::report, 2000);
        }
        AMapLocation location = new AMapLocation("lbs");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
        } else {
            double[] fix = LocationSetting.latLng();
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            location.setTime(System.currentTimeMillis());
        }
        listener.onLocationChanged(location);
    }
}
