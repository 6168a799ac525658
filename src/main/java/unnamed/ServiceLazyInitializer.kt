/*
 * Builds the ApiService through ApiClient, for use as the initializer of a lazy.
 */
package unnamed

object ServiceLazyInitializer : Function0<ApiService> {
    override fun invoke(): ApiService {
        return ApiClient.create(ApiService::class.java)
    }
}
