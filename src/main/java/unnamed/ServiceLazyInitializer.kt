package unnamed

/**
 * Used by lazy(), so it runs once per lazy holder.
 */
object ServiceLazyInitializer : Function0<ApiService> {
    override fun invoke(): ApiService {
        return RetrofitClient.instance.create(ApiService::class.java)
    }
}
