/*
 * Declares the Room database that stores push messages, license-plate recognition results and DM
 * commit results, and exposes three DAOs through one shared instance.
 */
package cn.syvonia.qyc.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cn.syvonia.qyc.db.po.PictureDiscernLicensePlatePo
import cn.syvonia.qyc.db.po.PictureDmCommitResultPo
import cn.syvonia.qyc.db.po.PushMessagePo
import unnamed.PictureDiscernLicensePlateDao
import unnamed.PictureDmCommitResultDao
import unnamed.PushMessageDao

/**
 * Room compares this version with the schema already on the device, so changing any entity's table
 * needs a higher version.
 */
@Database(entities = [PushMessagePo::class, PictureDiscernLicensePlatePo::class, PictureDmCommitResultPo::class], version = 4)
abstract class AppDatabase:RoomDatabase(){

    abstract fun pictureDiscernLicensePlateDao(): PictureDiscernLicensePlateDao
    abstract fun pictureDmCommitResultDao():PictureDmCommitResultDao
    abstract fun pushMessageDao():PushMessageDao

    companion object {
        /** The app's database, built by init at the start (AppInitializer). */
        lateinit var instance: AppDatabase
            private set

        fun init(context: Context) {
            // Reading instance before init throws, and the application context stops the database
            // from holding an Activity.
            instance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "qyc.db").build()
        }
    }
}
