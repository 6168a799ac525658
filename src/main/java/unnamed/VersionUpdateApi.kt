/*
 * Gets version-update info from a full URL given on each call. With @Url, Retrofit sends the
 * request to that absolute address instead of the client's base URL.
 */
package unnamed

import cn.syvonia.qyc.http.response.VersionUpdateResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface VersionUpdateApi {
    /**
     * url is the absolute BaseUrlManager.getAppUpdateUrl().
     */
    @GET
    fun getVersionUpdate(@Url url: String): Observable<VersionUpdateResponse>
}
