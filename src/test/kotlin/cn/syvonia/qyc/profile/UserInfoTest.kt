/*
 * Covers the profile editing screens. An avatar taken by camera or picked from the gallery is
 * cropped by the system crop and uploaded to object storage, while a cancelled crop uploads
 * nothing. A name is edited in EditTextActivity and shown back on the profile and the My tab. The
 * camera, gallery, crop and editor are played by reading the intent the screen started for a
 * result and answering it with receiveResult.
 */
package cn.syvonia.qyc.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.view.TitleBarView
import cn.syvonia.qyc.ui.activity.EditTextActivity
import cn.syvonia.qyc.ui.activity.MainActivity
import cn.syvonia.qyc.ui.activity.UserInfoActivity
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import unnamed.LoginManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    @get:Rule
    val app = AppRule()

    private fun openUserInfo(phone: String): UserInfoActivity {
        app.login(phone)
        val account = app.store.accounts.first { it.phone == phone }
        // The account's profile is saved to LoginManager before the screen opens, so the screen
        // shows that account's data.
        LoginManager.saveUserInfo(account.uid, account.phone, account.name, account.avatarUrl)
        return app.launch(UserInfoActivity::class.java).get()
    }

    /** Taps the avatar row, then the dialog item [choice]; returns the intent the screen started. */
    private fun pickAvatarBy(activity: UserInfoActivity, choice: String): Intent {
        // Storage and camera permissions are granted before the tap, so both avatar choices can be
        // exercised.
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.rl_setAvatarBtn).performClick()
        app.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppRule.texts(dialog.window!!.decorView).containsAll(listOf("拍照上传", "本地上传", "取消")))
        clickText(dialog.window!!.decorView, choice)
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /**
     * Clicks the first matching TextView found depth-first and stops searching; returns false if
     * nothing matches.
     */
    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick().let { true }
        view is android.view.ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    /** Plays the system crop: writes [bytes] where the crop was told to, and answers. */
    private fun crop(activity: UserInfoActivity, bytes: ByteArray) {
        val cropIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", cropIntent.action)
        // The crop must ask for an output 300 pixels wide.
        assertEquals(300, cropIntent.getIntExtra("outputX", 0))
        // The crop's output Uri points at a file path, and the cropped bytes are written there.
        File(cropIntent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).writeBytes(bytes)
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null)
    }

    @Test
    fun avatarFromTheCameraIsCroppedUploadedAndStored() {
        val activity = openUserInfo("13800000001")
        val camera = pickAvatarBy(activity, "拍照上传")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera is given a Uri under the app's FileProvider authority, not a plain file Uri.
        assertEquals("cn.syvonia.qyc.fileProvider", photo.authority)
        // the camera writes the file behind the provider's "external" root
        File(Environment.getExternalStorageDirectory(), photo.path!!.removePrefix("/external/")).writeBytes("camera photo".toByteArray())
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)

        val cropped = "cropped avatar".toByteArray()
        crop(activity, cropped)
        val account = app.store.accounts.first { it.phone == "13800000001" }
        // The upload runs in the background, so the test polls the store until the account has an
        // avatar URL.
        app.waitFor(what = "avatar stored") { account.avatarUrl != null }

        // The stored URL is the backend's static base plus a key of the form
        // app/1/user_avatar/<36-character id>.jpg; the key doubles as the assertion message.
        val key = account.avatarUrl!!.removePrefix(app.backend.baseUrl + "static/")
        assertTrue(key, key.matches(Regex("app/1/user_avatar/[0-9a-f-]{36}\\.jpg")))
        // The uploaded object, stored under the qyc-demo prefix, must hold exactly the cropped
        // bytes.
        assertArrayEquals(cropped, app.store.objects["qyc-demo/$key"])
        app.waitFor(what = "toast") { ShadowToast.getTextOfLatestToast() == "修改成功" }
    }

    @Test
    fun avatarFromTheGalleryAndACancelledCropUploadsNothing() {
        val activity = openUserInfo("13800000002")
        val pick = pickAvatarBy(activity, "本地上传")
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picture = File(activity.cacheDir, "gallery.jpg").apply { writeBytes("gallery".toByteArray()) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val cropIntent = shadowOf(activity).nextStartedActivityForResult.intent
        // The picked picture's Uri becomes the crop intent's data.
        assertEquals(Uri.fromFile(picture), cropIntent.data)
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_CANCELED, null)
        app.idle()
        assertNull(app.store.accounts.first { it.phone == "13800000002" }.avatarUrl)

        // Below Android N the crop gets the picked picture too.
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set through reflection to Android M and restored in finally, so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        try {
            // Replays the gallery answer by calling onActivityResult through reflection with the
            // gallery request code and the picked file, while the SDK level is lowered.
            ReflectionHelpers.callInstanceMethod<Any?>(activity, "onActivityResult", from(Int::class.java, UserInfoActivity.REQUEST_GALLERY),
                from(Int::class.java, Activity.RESULT_OK), from(Intent::class.java, Intent().setData(Uri.fromFile(picture))))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(Uri.fromFile(picture), shadowOf(activity).nextStartedActivityForResult.intent.data)
    }

    @Test
    fun editorOpensWithADefaultItsPatternDrops() {
        val intent = EditTextActivity.createIntent(app.app, defContent = "王五", filterRegex = "[a-z]+")
        val input = app.launch(EditTextActivity::class.java, intent).get().findViewById<EditText>(R.id.et_content)
        // The default content does not match the filter pattern, so the editor opens empty.
        assertEquals("", input.text.toString())
    }

    @Test
    fun nameIsEditedWithinTheEditorsLimitsAndShownOnMy() {
        val activity = openUserInfo("13800000003")
        // The My tab is reached as the parent of btn_logout in a freshly launched MainActivity.
        val my = app.launch(MainActivity::class.java).get().findViewById<View>(R.id.btn_logout).parent as View
        app.waitFor(what = "the My tab") { AppRule.texts(my).contains("13800000003") }
        activity.findViewById<View>(R.id.rl_setNameBtn).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val editor = app.launch(EditTextActivity::class.java, request).get()
        val input = editor.findViewById<EditText>(R.id.et_content)
        val save = editor.findViewById<TitleBarView>(R.id.cv_titleBar).defRightButton!!
        // The editor opens with the account's current name, carried in the request intent.
        assertEquals("王五", input.text.toString())

        input.setText("")
        save.performClick()
        // An empty name is refused with a toast and the editor stays open.
        assertEquals("字数不得少于1个", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)

        input.setText("一二三四五六七八九十")
        // Ten characters are cut to the first eight.
        assertEquals("一二三四五六七八", input.text.toString())
        input.setText("赵六")
        save.performClick()
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).resultIntent
        // The editor's result is handed back to the profile screen as the answer to its request.
        shadowOf(activity).receiveResult(request, shadowOf(editor).resultCode, result)

        // The new name must reach the backend account, the profile row, the My tab and
        // LoginManager.
        app.waitFor(what = "name stored") { app.store.accounts.first { it.phone == "13800000003" }.name == "赵六" }
        assertEquals("赵六", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        app.waitFor(what = "the name on My") { AppRule.texts(my).contains("赵六") }
        assertEquals("赵六", LoginManager.getUserName())
    }
}
