/*
 * Room access to stored plate recognitions: insert replaces on conflict and returns the row id;
 * findByMd5 gives the highest-id row for a picture hash, or null.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.syvonia.qyc.db.po.PictureDiscernLicensePlatePo

@Dao
interface PictureDiscernLicensePlateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(po: PictureDiscernLicensePlatePo): Long

    @Query("SELECT * FROM picture_discern_license_plate WHERE pic_file_md5 = :md5 ORDER BY id DESC LIMIT 1")
    fun findByMd5(md5: String): PictureDiscernLicensePlatePo?
}
