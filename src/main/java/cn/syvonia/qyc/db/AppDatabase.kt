package cn.syvonia.qyc.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.FirstDao
import unnamed.PushMessage1
import unnamed.PushMessage2
import unnamed.PushMessage3
import unnamed.PushMessageDao
import unnamed.SecondDao

/**
 * Changing any listed entity's schema requires raising version above 4, so Room can migrate stored
 * data.
 */
@Database(entities = [PushMessage1::class, PushMessage2::class, PushMessage3::class], version = 4)
abstract class AppDatabase:RoomDatabase(){

    abstract fun getFirstDao(): FirstDao
    abstract fun getSecondDao():SecondDao
    abstract fun getThirdDao():PushMessageDao
}
