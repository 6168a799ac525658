package cn.syvonia.qyc.db.po

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The plate recognised on a picture, keyed by the picture file's md5, so the picture is not sent
 * for recognition again.
 */
@Entity(tableName = "picture_discern_license_plate")
data class PictureDiscernLicensePlatePo(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @ColumnInfo(name = "pic_file_md5") val md5: String,
    @ColumnInfo(name = "license_plate") val licensePlate: String,
    @ColumnInfo(name = "license_plate_color") val licensePlateColor: String?,
    @ColumnInfo(name = "license_plate_oss_url") val ossUrl: String?,
)
