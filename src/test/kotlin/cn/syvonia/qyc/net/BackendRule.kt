package cn.syvonia.qyc.net

import backend.Backend
import com.orhanobut.hawk.Hawk
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import unnamed.LoginManager

/**
 * Starts the backend stand-in (which sets qyc.server, so the app's client talks to it), builds the
 * session store on the test's application and logs out. login() opens a session for a seeded
 * account, as a finished login would.
 */
class BackendRule : ExternalResource() {
    lateinit var backend: Backend
    val store get() = backend.store

    override fun before() {
        backend = Backend.start()
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        LoginManager.clear()
    }

    fun login(phone: String = "13800000001"): String =
        store.login(store.accounts.first { it.phone == phone }).also { LoginManager.saveToken(it) }
}
