package unnamed

/**
 * The app's H5 pages, on BaseUrlManager.getH5BaseUrl(). The screens name this builder H5UrlHelper,
 * UrlProvider, WebUrls, ProtocolUrls, UrlConstants and AppConfigUtils too.
 */
object H5Urls {
    private fun page(path: String) = BaseUrlManager.getH5BaseUrl() + path

    fun userProtocolUrl() = page("protocol/user")

    fun getUserProtocolUrl() = userProtocolUrl()

    fun userProtocol() = userProtocolUrl()

    fun clueDetailUrl(id: Long) = page("clue/detail?id=$id")

    fun clueDetail(id: Long) = clueDetailUrl(id)

    fun dmDetailUrl(id: Long) = page("dm/detail?id=$id")

    fun couponVerifyDetail(code: String) = page("coupon/verify?code=" + java.net.URLEncoder.encode(code, "UTF-8"))

    fun getVerifyDetailUrl(code: String) = couponVerifyDetail(code)

    fun getHelpUrl() = page("help")
}

typealias H5UrlHelper = H5Urls

typealias UrlProvider = H5Urls

typealias WebUrls = H5Urls

typealias ProtocolUrls = H5Urls

typealias UrlConstants = H5Urls

typealias AppConfigUtils = H5Urls
