package unnamed

/**
 * The names the screens use for the usage sampling; every call is
 * SamplingHelper.reportSamplingWithParams with the same arguments. EventTracker and
 * StatisticsManager are the same object.
 */
object Analytics {
    val instance: SamplingHelper get() = SamplingHelper

    fun track(pageName: String, event: String, vararg params: Pair<String, String>) =
        SamplingHelper.reportSamplingWithParams(pageName, event, *params)

    fun onEvent(pageName: String, event: String, vararg params: Pair<String, String>) = track(pageName, event, *params)

    fun trackEvent(pageName: String, event: String, vararg params: Pair<String, String>) = track(pageName, event, *params)

    fun trackAction(pageName: String, event: String) = track(pageName, event)
}

typealias EventTracker = Analytics

typealias StatisticsManager = Analytics
