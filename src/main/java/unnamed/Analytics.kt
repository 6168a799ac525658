package unnamed

/**
 * The name the screens use for the usage sampling; every call is
 * SamplingHelper.reportSamplingWithParams with the same arguments.
 */
object Analytics {
    fun track(pageName: String, event: String, vararg params: Pair<String, String>) =
        SamplingHelper.reportSamplingWithParams(pageName, event, *params)
}
