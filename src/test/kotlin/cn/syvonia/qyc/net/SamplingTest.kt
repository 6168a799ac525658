/*
 * Checks that event sampling reaches the backend only while a session exists. The report made
 * before login is never uploaded. The one made after it arrives as a single GET whose query
 * carries the platform, page, event, each extra pair, and all pairs joined as key=value with
 * semicols between them.
 */
package cn.syvonia.qyc.net

import cn.syvonia.qyc.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SamplingHelper

@RunWith(RobolectricTestRunner::class)
class SamplingTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun samplingReachesTheServerOnlyWhileLoggedIn() {
        SamplingHelper.reportSamplingWithParams("SplashActivity", "enter_page")
        app.login()
        SamplingHelper.reportSamplingWithParams("HomeFragment", "click_module", "id" to "6", "name" to "投放")
        app.waitFor(what = "a sampling upload") { app.store.samplings.isNotEmpty() }
        // The pause gives any second, unwanted upload time to appear before the single-request
        // check.
        Thread.sleep(200)

        assertEquals(listOf("GET v1/login/sampling/put"), app.store.requests.filter { "sampling" in it }.map { it.replace("api/", "") })
        val (uid, query) = app.store.samplings.single()
        assertEquals("u-1001", uid)
        assertEquals("ANDROIDAPP", query["platform"])
        assertEquals("HomeFragment", query["url"])
        assertEquals("click_module", query["event"])
        assertEquals("6", query["id"])
        assertEquals("id=6;name=投放", query["params"])
    }
}
