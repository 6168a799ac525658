/*
 * Room access to stored picture commit results: a suspending insert that replaces on conflict, a
 * blocking look-up of the newest row for a hash, and a suspending query by result value.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.syvonia.qyc.db.po.PictureDmCommitResultPo

@Dao
interface PictureDmCommitResultDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(po: PictureDmCommitResultPo): Long

    @Query("SELECT * FROM picture_dm_commit_result WHERE pic_file_md5 = :md5 ORDER BY id DESC LIMIT 1")
    fun findByMd5(md5: String): PictureDmCommitResultPo?

    @Query("SELECT * FROM picture_dm_commit_result WHERE result = :result")
    suspend fun findByResult(result: Int): List<PictureDmCommitResultPo>
}
