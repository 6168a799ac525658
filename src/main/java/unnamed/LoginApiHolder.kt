package unnamed

object LoginApiHolder : () -> LoginApi {
    /**
     * LoginRepository uses it as a lazy initializer, so it runs once, on first use.
     */
    override fun invoke(): LoginApi {
        return ApiClient.create(LoginApi::class.java)
    }

}
