/*
 * Checks the app's HTTP client against the backend started by BackendRule. A stored token is sent
 * and accepted. A refused token surfaces as a 401 HttpException that clears the login and posts
 * TokenExpiredEvent on EventBus. The base URLs fall back to the app's own when the server property
 * is absent. Catcher counts those events.
 */
package cn.syvonia.qyc.net

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import unnamed.BaseUrlManager
import unnamed.ConfigRepository
import unnamed.LoginManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    @get:Rule
    val rule = BackendRule()

    class Catcher {
        var expired = 0

        @Subscribe
        fun on(event: unnamed.TokenExpiredEvent) {
            expired++
        }
    }

    private val catcher = Catcher().also { EventBus.getDefault().register(it) }

    @After
    fun unregister() = EventBus.getDefault().unregister(catcher)

    @Test
    fun storedTokenIsSentAndAccepted() = runBlocking {
        rule.login()
        assertEquals("true", ConfigRepository.getConfig("app.invite_friend.shop.enable_b2c"))
        assertEquals(0, catcher.expired)
    }

    @Test
    fun expiredTokenClearsSessionAndPostsEvent() = runBlocking {
        rule.login()
        // Clearing the server's sessions makes the still-stored token unknown, so the next call is
        // refused with 401.
        rule.store.sessions.clear()
        val error = runCatching { ConfigRepository.getConfig() }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
        assertEquals(1, catcher.expired)
        assertFalse(LoginManager.isLoggedIn())
        // refused without a session, it leads to login all the same
        runCatching { ConfigRepository.getConfig() }
        // The second refusal, now with no token at all, posts a second event.
        assertEquals(2, catcher.expired)
    }

    @Test
    fun withoutTheSettingTheAppsOwnUrlsStand() {
        // clearProperty returns the old value, which finally restores so later tests still reach
        // the backend.
        val server = System.clearProperty(BaseUrlManager.SERVER_PROPERTY)
        try {
            assertTrue(BaseUrlManager.getApiBaseUrl().startsWith("https://api"))
            assertEquals("oss-cn-shenzhen.aliyuncs.com", BaseUrlManager.getOssEndpoint())
        } finally {
            System.setProperty(BaseUrlManager.SERVER_PROPERTY, server)
        }
        // With the property restored, the API base is that server URL plus api/.
        assertEquals(server + "api/", BaseUrlManager.getApiBaseUrl())
    }
}
