package unnamed

object UserApiHolder : () -> UserApi {
    /**
     * LoginRepository uses it as a lazy initializer, so it runs once, on first use.
     */
    override fun invoke(): UserApi {
        return ApiClient.create(UserApi::class.java)
    }

}
