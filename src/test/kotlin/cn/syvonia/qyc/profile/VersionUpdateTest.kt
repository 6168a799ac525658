package cn.syvonia.qyc.profile

import android.content.Intent
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.http.response.AndroidVersionUpdate
import cn.syvonia.qyc.service.QycVersionUpdateService
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.OssRepository
import zlc.season.rxdownload4.file

@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun newerVersionIsFoundDownloadedAndOfferedForInstall() {
        val apk = ByteArray(300_000) { it.toByte() }
        app.store.objects["qyc-demo/app/qyc-1.1.0.apk"] = apk
        val url = app.backend.baseUrl + "static/app/qyc-1.1.0.apk"
        app.store.version = AndroidVersionUpdate("1.1.0", 2, false, "修复问题", url)

        val android = OssRepository.INSTANCE.versionUpdate.blockingFirst().versionUpdate.android
        assertEquals(2, android.versionCode)
        QycVersionUpdateService.startDownload(app.app, android.downloadUrl, android.versionName)
        val start = shadowOf(app.app).nextStartedService
        Robolectric.buildService(QycVersionUpdateService::class.java, start).create().startCommand(0, 1)

        app.waitFor(what = "install offered") { shadowOf(app.app).peekNextStartedActivity() != null }
        val install = app.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertArrayEquals(apk, url.file().readBytes())
    }
}
