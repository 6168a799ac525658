/*
 * Finds the device's place in two asynchronous steps: locate asks the AMap client for one fix,
 * then reverseGeocodeAsync turns its coordinates into a LocationInfo through AddressParser, and
 * the callback receives that or null. requestLocation wraps locate as a suspend call, while
 * reverseGeocode does the address lookup synchronously. A fresh location client and GeocodeSearch
 * are made on each call, so requests share no state.
 */
package unnamed

import android.content.Context
import cn.syvonia.qyc.base.bean.LocationInfo
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** A place from a reverse-geocoded address: the nearest POI's title as name, the formatted address. */
object AddressParser {
    val instance: AddressParser get() = this

    /**
     * The name is null when the address has no POIs; latitude and longitude are passed through
     * unchanged.
     */
    fun toLocationInfo(latitude: Double, longitude: Double, address: RegeocodeAddress): LocationInfo =
        LocationInfo(address.pois?.firstOrNull()?.title, address.formatAddress, latitude, longitude)
}

/**
 * The device's place: one fix from the AMap location SDK, reverse geocoded within 1000 m.
 */
object LocationHelper {

    private const val RADIUS = 1000f

    /** Reports the place on the main thread, or null when there is no fix. */
    fun locate(context: Context, callback: (LocationInfo?) -> Unit) {
        val client = AMapLocationClient(context)
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(true))
        // Destroying the client inside the listener releases it after its single fix, so each
        // locate call cleans up after itself.
        client.setLocationListener { location: AMapLocation? ->
            client.onDestroy()
            // A null location or any error code other than success ends the request with null,
            // after a warning log.
            if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
                LogHelper.warn("LocationHelper", "locate failed: ${location?.errorCode} ${location?.errorInfo}")
                callback(null)
            } else {
                reverseGeocodeAsync(context, location.latitude, location.longitude, callback)
            }
        }
        client.startLocation()
    }

    /**
     * The isActive check drops the result when the caller's coroutine is no longer active.
     */
    suspend fun requestLocation(context: Context): LocationInfo? = suspendCancellableCoroutine { cont ->
        locate(context) { if (cont.isActive) cont.resume(it) }
    }

    /** Blocking: call it off the main thread. */
    fun reverseGeocode(context: Context, latitude: Double, longitude: Double): LocationInfo? = try {
        // A null address or any exception from the lookup gives null.
        GeocodeSearch(context).getFromLocation(RegeocodeQuery(LatLonPoint(latitude, longitude), RADIUS, null))
            ?.let { AddressParser.toLocationInfo(latitude, longitude, it) }
    } catch (e: Exception) {
        null
    }

    private fun reverseGeocodeAsync(context: Context, latitude: Double, longitude: Double, callback: (LocationInfo?) -> Unit) {
        GeocodeSearch(context).apply {
            setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    val address = result?.regeocodeAddress
                    // Only rCode 1000 with a non-null address yields a LocationInfo; every other
                    // outcome calls back with null.
                    callback(if (rCode == 1000 && address != null) AddressParser.toLocationInfo(latitude, longitude, address) else null)
                }

                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
            })
            getFromLocationAsyn(RegeocodeQuery(LatLonPoint(latitude, longitude), RADIUS, null))
        }
    }
}
