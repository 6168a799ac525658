package unnamed

import android.content.ContentResolver
import android.provider.MediaStore
import cn.syvonia.qyc.base.bean.ImageDataInfo
import io.reactivex.Observable
import java.io.File

/** The gallery's pictures from MediaStore, newest first. */
object ImagePickerRepository {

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
        )?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(1) ?: continue
                list += ImageDataInfo(
                    c.getString(0) ?: File(path).name, path, File(path).parentFile?.name.orEmpty(), c.getLong(2),
                    c.getInt(3), c.getInt(4), c.getString(5).orEmpty(), c.getLong(6)
                )
            }
        }
        list
    }
}
