// Stand-in for the device position behind the AMap location SDK (com.amap.api:location) and the 3D map's
// my-location layer; not a class of the SDK. The fix is the system property amap.location, "latitude,longitude"
// in AMap's (GCJ-02) coordinates; without it, DEFAULT (Shenzhen Civic Center).
package com.amap.api.location;

public final class LocationSetting {
    public static final String PROPERTY = "amap.location";
    public static final String DEFAULT = "22.543096,114.057865";

    public static double[] latLng() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }
}
