/*
 * Reads the image rows on subscription and turns each into an ImageDataInfo, with the parent
 * folder name taken from the file path.
 */
package unnamed

import android.content.ContentResolver
import android.provider.MediaStore
import cn.syvonia.qyc.base.bean.ImageDataInfo
import io.reactivex.Observable
import java.io.File

/** The gallery's pictures from MediaStore, newest first. */
object ImagePickerRepository {

    /**
     * getImageList reads these columns by index, so this order is its column order, from 0 name to
     * 6 date added.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DATE_ADDED
    )

    fun getImageList(resolver: ContentResolver): Observable<List<ImageDataInfo>> = Observable.fromCallable {
        val list = mutableListOf<ImageDataInfo>()
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a path are skipped. A missing name falls back to the file name: for
                // example, path /sdcard/DCIM/a.jpg gives the name a.jpg and the folder DCIM.
                val path = cursor.getString(1) ?: continue
                list += ImageDataInfo(
                    cursor.getString(0) ?: File(path).name, path, File(path).parentFile?.name.orEmpty(), cursor.getLong(2),
                    cursor.getInt(3), cursor.getInt(4), cursor.getString(5).orEmpty(), cursor.getLong(6)
                )
            }
        }
        list
    }
}
