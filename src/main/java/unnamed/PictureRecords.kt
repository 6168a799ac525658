package unnamed

import cn.syvonia.qyc.db.AppDatabase
import cn.syvonia.qyc.db.po.PictureDiscernLicensePlatePo
import cn.syvonia.qyc.db.po.PictureDmCommitResultPo

/** Plates recognised per picture md5, so a picture is not sent for recognition twice (IO thread). */
object PlateRecordManager {
    fun findByMd5(md5: String) = AppDatabase.instance.pictureDiscernLicensePlateDao().findByMd5(md5)

    fun save(md5: String, licensePlate: String, ossUrl: String?, licensePlateColor: String?) =
        AppDatabase.instance.pictureDiscernLicensePlateDao().insert(PictureDiscernLicensePlatePo(null, md5, licensePlate, licensePlateColor, ossUrl))
}

/** The last commit result of a picture md5 (IO thread); uploadStatus 0 = already added. */
object CacheManager {
    fun getByMd5(md5: String) = AppDatabase.instance.pictureDmCommitResultDao().findByMd5(md5)
}

object PictureUploadRepository {
    /** Records a picture's commit result: 0 = added, -1 = refused. */
    suspend fun upload(picPath: String, md5: String, licensePlate: String, ossUrl: String?, result: Int) =
        AppDatabase.instance.pictureDmCommitResultDao().insert(PictureDmCommitResultPo(null, picPath, md5, licensePlate, ossUrl, result))
}

object ImagePickerSource {
    /** The pictures already added as DM records, for the picker's marks. */
    suspend fun queryCommitSuccessList() = AppDatabase.instance.pictureDmCommitResultDao().findByResult(0)
}
