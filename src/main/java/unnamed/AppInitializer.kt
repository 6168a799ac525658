package unnamed

import android.app.Application
import cn.syvonia.qyc.db.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Starts what the app's view models need: Koin with the app's modules, and the local database.
 */
object AppInitializer {
    fun init(application: Application) {
        // A second Application in the same process (tests) starts Koin afresh.
        stopKoin()
        startKoin {
            androidContext(application)
            modules(appModules)
        }
        AppDatabase.init(application)
    }
}
