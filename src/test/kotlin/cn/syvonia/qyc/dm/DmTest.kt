/*
 * Drives the map picker and viewer, the single and batch DM add screens and the image picker for a
 * logged-in account with location and storage permissions and GPS enabled, checking outcomes in
 * the backend store, result intents, toasts and shown texts. picture() writes a small JPEG per
 * plate into the app's external files folder, and FakeMediaStore serves the gallery rows the
 * picker lists. The current place, place searches and plate recognition arrive later than the
 * screens are created, so tests wait on the main looper for them. Pictures are keyed by their
 * content md5, so records saved beforehand change what the screens do with a picture.
 */
package cn.syvonia.qyc.dm

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.media.ExifInterface
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.map.MapSelectActivity
import cn.syvonia.qyc.map.MapShowActivity
import cn.syvonia.qyc.ui.activity.ImagePickerActivity
import cn.syvonia.qyc.ui.activity.adddm.AddDMActivity
import cn.syvonia.qyc.ui.activity.batchadddm.BatchAddDMActivity
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FileUtils
import unnamed.ImageUtils
import unnamed.ImagePickerSource
import unnamed.PictureUploadRepository
import unnamed.PlateRecordManager
import java.io.File
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class DmTest {
    @get:Rule
    val app = AppRule()

    @Before
    fun setUp() {
        app.login()
        // Granted and enabled up front, so the location and storage paths of the screens can run
        // in every test.
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** A picture whose plate the recognition stand-in reads from its (URL-encoded) file name. */
    private fun picture(plate: String) = File(app.app.getExternalFilesDir(null), URLEncoder.encode(plate, "UTF-8") + ".jpg")
        .apply { writeBytes(byteArrayOf(-1, -40) + "photo of $plate".toByteArray() + byteArrayOf(-1, -39)) }

    /**
     * findViewById with the view type taken from the call site.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /**
     * The bound holder for an adapter position; !! fails the test if that row is not laid out.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun mapSelectPicksASearchedPlace() {
        val activity = app.launch(MapSelectActivity::class.java).get()
        val list = activity.view<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).recyclerView
        // The screen first lists places around the current fix, then the search box narrows the
        // list to a single result.
        app.waitFor(what = "places around the fix") { AppRule.texts(activity).contains("深圳图书馆") }
        activity.view<EditText>(R.id.et_search).setText("会展")
        app.waitFor(what = "search results") { list.adapter!!.itemCount == 1 }
        activity.view<View>(R.id.btn_confirm).performClick()
        // The confirmed place comes back as a LocationInfo extra in the result intent, with
        // RESULT_OK.
        val picked = shadowOf(activity).resultIntent.getParcelableExtra<LocationInfo>(MapSelectActivity.KEY_LOCATION_INFO)!!
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("深圳会展中心", picked.name)
        assertEquals(22.532851, picked.latitude, 1e-6)
    }

    @Test
    fun mapShowMarksThePlace() {
        val place = LocationInfo("深圳图书馆", "广东省深圳市福田区福中一路2001号", 22.546027, 114.056231)
        // The place goes in as an extra; the screen shows one marker at it, centres the camera
        // there and shows the name and address.
        val activity = app.launch(MapShowActivity::class.java, Intent(app.app, MapShowActivity::class.java)
            .putExtra(MapShowActivity.KEY_LOCATION_INFO, place)).get()
        val map = activity.view<MapView>(R.id.cv_mapView).map
        assertEquals(LatLng(22.546027, 114.056231), map.mapScreenMarkers.single().position)
        assertEquals(LatLng(22.546027, 114.056231), map.cameraPosition.target)
        assertTrue(AppRule.texts(activity).containsAll(listOf("深圳图书馆", "广东省深圳市福田区福中一路2001号")))
    }

    @Test
    fun addOneDmWithAChosenLocation() {
        val activity = app.launch(AddDMActivity::class.java, Intent(app.app, AddDMActivity::class.java)
            .putExtra(AddDMActivity.EXTRA_LICENSE_PLATE, "粤B66601")).get()
        val location = activity.view<TextView>(R.id.tv_location)
        // The current place fills the location text before anything is chosen.
        app.waitFor(what = "the current place") { location.text.toString() == "深圳市民中心" }

        activity.view<View>(R.id.rl_locationContainer).performClick()
        // Clicking the location row starts MapSelectActivity for a result; the test answers that
        // request itself with receiveResult.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MapSelectActivity::class.java.name, request.component!!.className)
        val chosen = LocationInfo("深圳图书馆", "广东省深圳市福田区福中一路2001号", 22.546027, 114.056231)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(MapSelectActivity.KEY_LOCATION_INFO, chosen))
        // Runs whatever the result handling posted before the location text is read.
        app.idle()
        assertEquals("深圳图书馆", location.text.toString())

        activity.view<View>(R.id.btn_confirm).performClick()
        // Confirming commits the DM and finishes the screen; the store then holds exactly one DM
        // for the plate, carrying the chosen place.
        app.waitFor(what = "the commit") { activity.isFinishing }
        val dm = app.store.dms.single { it.carNo == "粤B66601" }
        assertEquals("深圳图书馆", dm.location!!.name)
    }

    @Test
    fun addRefusesAPlateAlreadyPlaced() {
        val activity = app.launch(AddDMActivity::class.java, Intent(app.app, AddDMActivity::class.java)
            .putExtra(AddDMActivity.EXTRA_LICENSE_PLATE, "粤B12345")).get()
        app.waitFor(what = "the current place") { activity.view<TextView>(R.id.tv_location).text.isNotEmpty() }
        val before = app.store.dms.size
        activity.view<View>(R.id.btn_confirm).performClick()
        app.waitFor(what = "the refusal") { ShadowToast.getTextOfLatestToast() == "该车辆已投放过DM单" }
        assertEquals(before, app.store.dms.size)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun photoLocationKeepsItsHemisphere() {
        // A minimal JPEG file is enough for ExifInterface to write and read the GPS tags.
        val photo = File(app.app.cacheDir, "santiago.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        ExifInterface(photo.path).apply {
            // Degrees and minutes as rationals: 27/60 = 0.45 and 39/60 = 0.65, and the S and W
            // refs must turn them into -33.45 and -70.65.
            setAttribute(ExifInterface.TAG_GPS_LATITUDE, "33/1,27/1,0/1"); setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S")
            setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "70/1,39/1,0/1"); setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W")
        }.saveAttributes()
        val location = ImageUtils.getLocationInfo(photo.path)!!
        assertEquals(-33.45, location.latitude, 1e-6)
        assertEquals(-70.65, location.longitude, 1e-6)
    }

    @Test
    fun pickPhotosMarksTheAddedOnes() {
        // Only the third picture is recorded as committed before the picker opens, so only its row
        // shows the already-added tip.
        val pictures = listOf(picture("粤B67701"), picture("粤B67702"), picture("粤B67703"))
        FakeMediaStore.paths = pictures.map { it.path }
        // The provider is registered under the media authority, so the picker's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // The record is keyed by the file's content md5 with commit status 0, which marks it as
        // already added.
        runBlocking { PictureUploadRepository.upload(pictures[2].path, FileUtils.computeMd5(pictures[2]), "粤B67703", null, 0) }

        val activity = app.launch(ImagePickerActivity::class.java).get()
        val list = activity.view<RecyclerView>(R.id.cv_familiarRecyclerView)
        // Waits for all three items and a laid-out last row, since row() needs a bound holder.
        app.waitFor(what = "the gallery") { list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.tv_alreadyAddTips).visibility)
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.tv_alreadyAddTips).visibility)

        row(list, 0).performClick()
        row(list, 1).performClick()
        // The confirm text counts the chosen pictures against a limit of 50.
        assertEquals("确定 (2/50)", activity.view<TextView>(R.id.btn_confirm).text.toString())
        activity.view<View>(R.id.btn_confirm).performClick()
        // The result carries the paths of the two chosen pictures, in gallery order.
        assertEquals(pictures.take(2).map { it.path },
            shadowOf(activity).resultIntent.getStringArrayListExtra(ImagePickerActivity.RESULT_KEY_SEL_PATHS))
    }

    @Test
    fun dragSelectBackAboveTheAnchorDropsTheRowsBelowIt() {
        // Twelve pictures, plates numbered 01 to 12, give gallery rows 0 to 11.
        FakeMediaStore.paths = (1..12).map { picture("粤B679%02d".format(it)).path }
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        val activity = app.launch(ImagePickerActivity::class.java).get()
        val list = activity.view<RecyclerView>(R.id.cv_familiarRecyclerView)
        app.waitFor(what = "the gallery") { list.findViewHolderForAdapterPosition(11) != null }
        // A long click on row 4 starts drag selection with row 4 as its anchor.
        row(list, 4).performLongClick()
        // The finger goes from the anchor down to row 9, then up to row 1 in one move, and lifts.
        listOf(4, 9, 1, 1).forEachIndexed { n, position ->
            val v = row(list, position)
            // The fourth event lifts the finger; the others move it.
            val action = if (n == 3) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // Each event lands at the centre of its row, with down and event time 0.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.left + v.width / 2f, v.top + v.height / 2f, 0))
        }
        // Ending at row 1 above the anchor leaves rows 1 to 4 selected, 4 in all; rows 5 to 9
        // picked on the way down are dropped.
        assertEquals("确定 (4/50)", activity.view<TextView>(R.id.btn_confirm).text.toString())
    }

    @Test
    fun batchAddWithoutPicturesFinishes() {
        // Without EXTRA_PIC_LIST the screen shows the error toast and finishes at once.
        val activity = app.launch(BatchAddDMActivity::class.java).get()
        assertTrue(activity.isFinishing)
        assertEquals("参数错误(no picture)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun batchAddAsksBeforeLeavingAnEditedPlate() {
        val activity = app.launch(BatchAddDMActivity::class.java, Intent(app.app, BatchAddDMActivity::class.java)
            .putExtra(BatchAddDMActivity.EXTRA_PIC_LIST, arrayListOf(picture("粤B69901").path))).get()
        val confirm = activity.view<TextView>(R.id.btn_confirm)
        // Confirm is enabled with its commit text only after recognition of every picture.
        app.waitFor(what = "the recognition") { confirm.isEnabled && confirm.text.toString() == "确认投放" }
        val list = activity.view<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).recyclerView
        // Clicking a row's plate opens an edit dialog; confirming a new plate there counts as an
        // edit of the page.
        row(list, 0).findViewById<View>(R.id.tv_licensePlate).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_licensePlate).setText("粤B69902")
        dialog.findViewById<View>(R.id.btn_confirm).performClick()

        // Back after an edit keeps the screen and asks for confirmation in a dialog instead of
        // finishing.
        activity.onBackPressed()
        assertTrue(!activity.isFinishing)
        assertTrue(AppRule.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("确定退出当前页面吗？"))
    }

    @Test
    fun batchAddRecognisesPlatesAndCommits() {
        val cached = picture("粤B68801")
        val pictures = arrayListOf(cached, picture("粤B68802"), picture("粤B12345"))
        // The plate of the first picture is saved under its md5 beforehand, so recognition takes
        // it from the record and does not upload that picture.
        runBlocking(Dispatchers.IO) { PlateRecordManager.save(FileUtils.computeMd5(cached), "粤B68801", null, null) }
        // Uploads are counted by object keys containing /lpd/, so only uploads made by this screen
        // count in the difference.
        val uploadsBefore = app.store.objects.keys.count { "/lpd/" in it }

        val activity = app.launch(BatchAddDMActivity::class.java, Intent(app.app, BatchAddDMActivity::class.java)
            .putExtra(BatchAddDMActivity.EXTRA_PIC_LIST, ArrayList(pictures.map { it.path }))).get()
        val confirm = activity.view<TextView>(R.id.btn_confirm)
        app.waitFor(what = "the recognition") { confirm.isEnabled && confirm.text.toString() == "确认投放" }
        // Three pictures with one cached plate give two uploads.
        assertEquals(2, app.store.objects.keys.count { "/lpd/" in it } - uploadsBefore)
        assertEquals("深圳市民中心", activity.view<TextView>(R.id.tv_location).text.toString())

        // A plate that another row holds is refused.
        val list = activity.view<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).recyclerView
        // Setting row 1 to the plate of row 0 is refused with a toast, and row 1 keeps its
        // recognised plate.
        row(list, 1).findViewById<View>(R.id.tv_licensePlate).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_licensePlate).setText("粤B68801")
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("图片中出现重复车牌", ShadowToast.getTextOfLatestToast())
        assertEquals("粤B68802", row(list, 1).findViewById<TextView>(R.id.tv_licensePlate).text.toString())

        confirm.performClick()
        // Reads the latest dialog afresh on each call, so every poll of the wait sees the current
        // result dialog.
        fun shown() = AppRule.texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString("\n")
        app.waitFor(what = "the result") { "投放成功" in shown() }
        val result = shown()
        // The two new plates commit, 粤B12345 already has a DM, so it fails and its row shows the
        // refusal text.
        assertTrue(result, result.contains("投放成功2条") && result.contains("投放失败1条"))
        assertTrue(app.store.dms.any { it.carNo == "粤B68801" && it.location?.name == "深圳市民中心" })
        assertTrue(app.store.dms.any { it.carNo == "粤B68802" })
        assertEquals("该车辆已投放过DM单", row(list, 2).findViewById<TextView>(R.id.tv_errTips).text.toString())
        // The commit records may be written after the result dialog shows, so they get their own
        // wait; only the two committed pictures are required.
        app.waitFor(what = "the commit records") {
            runBlocking { ImagePickerSource.queryCommitSuccessList() }.map { it.path }.containsAll(pictures.take(2).map { it.path })
        }
    }

    /** The device gallery: MediaStore rows for the given files. */
    class FakeMediaStore : ContentProvider() {
        companion object {
            /**
             * Static, set by each test before registering the provider, so the instance
             * Robolectric creates reads that test's files.
             */
            var paths: List<String> = emptyList()
        }

        /**
         * Ignores the uri, selection and sort and returns one row per path under the caller's
         * projection; values are placed by position, so they line up with the columns only when
         * the projection lists them in this order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // File name, path and length come from the file; every row shares the same type
                // and the other fixed values.
                paths.forEach { p -> addRow(arrayOf<Any?>(File(p).name, p, File(p).length(), 10, 10, "image/jpeg", 1L)) }
            }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
