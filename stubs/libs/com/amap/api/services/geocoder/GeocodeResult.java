// Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK (com.amap.api:search):
// the app only names it in its listener; forward geocoding is not used.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
