/*
 * Each method appends a path and query to the H5 base, which is read on every call.
 */
package unnamed

/**
 * The app's H5 pages, on BaseUrlManager.getH5BaseUrl().
 */
object H5Urls {
    private fun page(path: String) = BaseUrlManager.getH5BaseUrl() + path

    fun userProtocolUrl() = page("protocol/user")

    fun clueDetailUrl(id: Long) = page("clue/detail?id=$id")

    fun dmDetailUrl(id: Long) = page("dm/detail?id=$id")

    /**
     * URL-encoding keeps characters such as & inside the code parameter.
     */
    fun couponVerifyDetailUrl(code: String) = page("coupon/verify?code=" + java.net.URLEncoder.encode(code, "UTF-8"))

    fun getHelpUrl() = page("help")
}
