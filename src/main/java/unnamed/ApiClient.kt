package unnamed

import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit client: base URL BaseUrlManager.getApiBaseUrl(), the stored token in the
 * header named by BaseUrlManager.getTokenHeaderName(), Gson, the RxJava2 call adapter for the Rx
 * methods (suspend methods need no adapter).
 *
 * Token expiry: the server answers HTTP 401 when the token it got is no longer valid, or when none
 * was sent. If that token (or none) is still the stored one, the client clears the session and posts
 * TokenExpiredEvent (MainActivity sends the user to login); so a burst of refused calls with a token
 * posts it once.
 *
 * The Retrofit instance is rebuilt when the base URL changes (debug console's API mode).
 */
object ApiClient {
    private var retrofit: Retrofit? = null

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = LoginManager.token
            val request = chain.request().newBuilder()
            if (!token.isNullOrEmpty()) request.header(BaseUrlManager.getTokenHeaderName(), token)
            chain.proceed(request.build()).also {
                if (it.code == 401 && token == LoginManager.token) {
                    LoginManager.clear()
                    EventBus.getDefault().post(TokenExpiredEvent())
                }
            }
        }.build()
    }

    @Synchronized
    private fun retrofit(): Retrofit {
        val baseUrl = BaseUrlManager.getApiBaseUrl()
        return retrofit?.takeIf { it.baseUrl().toString() == baseUrl }
            ?: Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().also { retrofit = it }
    }

    fun <T> create(service: Class<T>): T = retrofit().create(service)
}
