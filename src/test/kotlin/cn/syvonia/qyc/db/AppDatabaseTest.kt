/*
 * Exercises AppDatabase and the repositories over it under a plain Application, so none of the
 * app's own startup runs. Before each test Hawk is built, the user id u1 stored and AppInitializer
 * run. The schema test checks the stored version and makes Room validate the tables during a
 * forced upgrade; the other tests check per-user push storage and read marking, and the md5-keyed
 * plate and upload records. Room work runs on IO threads through io() or RxJava's io scheduler, as
 * the app's callers make these calls off the main thread.
 */
package cn.syvonia.qyc.db

import android.app.Application
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import com.orhanobut.hawk.Hawk
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppInitializer
import unnamed.CacheManager
import unnamed.ClueCountRepository
import unnamed.ImagePickerSource
import unnamed.LoginManager
import unnamed.PictureUploadRepository
import unnamed.PlateRecordManager
import unnamed.PushMessageDBRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Hawk has to be built before saveUserInfo writes into it; u1 becomes the current user
        // that push counts are taken for.
        Hawk.init(app).build()
        LoginManager.saveUserInfo("u1", null, null, null)
        AppInitializer.init(app)
    }

    // Room calls off the main thread, as the app's callers make them.
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun opensAtVersion4AndValidatesItsSchema() {
        val name = AppDatabase.instance.openHelper.databaseName!!
        // The stored version is set back to 3, so the next open finds an older file and has to
        // upgrade it.
        io { AppDatabase.instance.openHelper.writableDatabase.apply { assertEquals(4, version); version = 3 } }
        // Closes the shared instance so a second builder can open the same file.
        AppDatabase.instance.close()
        // An upgrade makes Room compare the tables with AppDatabase_Impl's TableInfo.
        val noChange = object : Migration(3, 4) { override fun migrate(database: SupportSQLiteDatabase) {} }
        // Opening this builder runs the empty 3-to-4 migration, and Room then compares the tables
        // with the expected schema, throwing if they differ.
        val db = Room.databaseBuilder(app, AppDatabase::class.java, name).addMigrations(noChange).build()
        assertEquals(4, io { db.openHelper.writableDatabase.version })
    }

    /**
     * A push with a fixed title, body and time; only the id, event and recipient vary.
     */
    private fun push(msgId: String, event: String, receiveUid: String?) =
        PushMessage("t", "b", 1L, event, null, PushMessageTypeEnum.NATIVE, msgId, receiveUid, null, null)

    /**
     * Unread count over the given events, awaited on the io scheduler.
     */
    private fun unread(vararg events: String) =
        PushMessageDBRepository.queryUnreadCount(*events).subscribeOn(Schedulers.io()).blockingFirst()

    @Test
    fun pushesAreStoredOncePerUserAndMarkedReadByEvent() {
        val repository = PushMessageDBRepository.instance
        // m1 arrives twice (no recipient, then u1), m2 for u2 and m3 as SENT_REWARD for u1; u1
        // then has 2 unread, so the repeated m1 counts once and u2's push not at all.
        listOf(push("m1", "CLUE", null), push("m1", "CLUE", "u1"), push("m2", "CLUE", "u2"), push("m3", "SENT_REWARD", "u1"))
            .forEach { repository.saveMessage(it).subscribeOn(Schedulers.io()).blockingFirst() }
        assertEquals(2, unread("CLUE", "SENT_REWARD", "STAFF_CLUE"))

        // Fetching the CLUE count returns 1 and marks those pushes read, while SENT_REWARD stays
        // unread until its own message is clicked.
        assertEquals(1, io { ClueCountRepository.fetchClueCount(arrayOf("CLUE")) })
        assertEquals(0, unread("CLUE"))
        assertEquals(1, unread("SENT_REWARD"))
        repository.pushedMessageClick("m3").subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals(0, unread("SENT_REWARD"))

        // With u2 as the stored user, u2's m2 is the one unread CLUE push.
        LoginManager.saveUserInfo("u2", null, null, null)
        assertEquals(1, unread("CLUE"))
    }

    @Test
    fun aPictureMd5KeepsItsPlateAndCommitResult() = io {
        assertNull(PlateRecordManager.findByMd5("md5a"))
        // The plate record is keyed by md5 and keeps the plate and the uploaded object URL.
        PlateRecordManager.save("md5a", "粤B12345", "https://oss/a.jpg", null)
        val plate = PlateRecordManager.findByMd5("md5a")!!
        assertEquals("粤B12345" to "https://oss/a.jpg", plate.licensePlate to plate.ossUrl)

        assertNull(CacheManager.getByMd5("md5a"))
        // a.jpg is uploaded with status -1, then 0, and b.jpg with -1; md5a then reads 0 and only
        // a.jpg is in the commit-success list, so the later call replaces the earlier one and 0
        // marks a successful commit.
        PictureUploadRepository.upload("/sdcard/a.jpg", "md5a", "粤B12345", "https://oss/a.jpg", -1)
        PictureUploadRepository.upload("/sdcard/a.jpg", "md5a", "粤B12345", "https://oss/a.jpg", 0)
        PictureUploadRepository.upload("/sdcard/b.jpg", "md5b", "粤B54321", null, -1)
        assertEquals(0, CacheManager.getByMd5("md5a")!!.uploadStatus)
        assertEquals(listOf("/sdcard/a.jpg"), ImagePickerSource.queryCommitSuccessList().map { it.path })
    }
}
