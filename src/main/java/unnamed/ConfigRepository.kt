/*
 * Loads the shop's configuration map through the Retrofit ConfigApi on the IO dispatcher.
 */
package unnamed

import cn.syvonia.qyc.http.response.base.CommonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.GET

interface ConfigApi {
    @GET("v1/config/shop")
    suspend fun getConfig(): CommonResponse<Map<String, String>>
}

/**
 * The shop's configuration, e.g. app.invite_friend.shop.enable_b2c = "true".
 */
object ConfigRepository {
    private val api by lazy { ApiClient.create(ConfigApi::class.java) }

    /**
     * Every call, including each lookup by key, fetches the whole map again, since nothing is
     * cached here.
     */
    suspend fun getConfig(): Map<String, String> = withContext(Dispatchers.IO) { requestData { api.getConfig() } }

    /**
     * An unset key gives "".
     */
    suspend fun getConfig(key: String): String = getConfig()[key] ?: ""
}
