package unnamed

object LoginApiHolder : () -> LoginApi {
    /**
     * Used as a lazy initializer, so AccountRepository calls this once per instance.
     */
    override fun invoke(): LoginApi {
        return LoginApiClient.instance.create(LoginApi::class.java)
    }

}
