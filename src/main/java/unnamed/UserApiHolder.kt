package unnamed

object UserApiHolder : () -> UserApi {
    /**
     * Used as a lazy initializer, so AccountRepository calls this once per instance.
     */
    override fun invoke(): UserApi {
        return UserApiClient.instance.create(UserApi::class.java)
    }

}
