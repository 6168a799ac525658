package cn.syvonia.qyc.db.po

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The result of committing a picture's plate as a DM record: uploadStatus 0 = added, -1 = refused.
 */
@Entity(tableName = "picture_dm_commit_result")
data class PictureDmCommitResultPo(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @ColumnInfo(name = "pic_path") val path: String,
    @ColumnInfo(name = "pic_file_md5") val md5: String,
    @ColumnInfo(name = "license_plate") val licensePlate: String,
    @ColumnInfo(name = "license_plate_oss_url") val ossUrl: String?,
    @ColumnInfo(name = "result") val uploadStatus: Int,
)
