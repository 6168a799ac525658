/*
 * Application subclass that adds share, sampling-upload and push setup on top of the base startup,
 * and exposes itself through a static instance. The base onCreate runs initSdks (in the main
 * process only) before this class stores mInstance. So the instance and context accessors can be
 * used only after onCreate has returned.
 */
package cn.syvonia.qyc

import android.content.Context
import cn.syvonia.qyc.util.PushHelper
import unnamed.ApiClient
import unnamed.AppInitializer
import unnamed.LoginApi
import unnamed.PushInitializer
import unnamed.SamplingHelper
import unnamed.ShareConfig
import unnamed.ShareManager
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class AppApplication : BaseAppApplication() {

    companion object {
        lateinit var mInstance: AppApplication
            private set

        val instance: AppApplication get() = mInstance

        val context: Context get() = mInstance
    }

    private val mLoginApi by lazy { ApiClient.create(LoginApi::class.java) }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
    }

    override fun initSdks() {
        super.initSdks()
        val shareManager = ShareManager.getInstance()
        val shareConfig = ShareConfig()
        shareConfig.setWxAppId("WX_APP_ID_PLACEHOLDER")
        shareManager.init(this, shareConfig, false)


        // Each sampling callback sends its parameter string as the query of the upload path on the
        // IO scheduler, and ignores both results and errors.
        SamplingHelper.setSamplingCallback { finalParams ->
            mLoginApi.sampling("v1/login/sampling/put?$finalParams").subscribeOn(Schedulers.io())
                .subscribeBy(onError = {}, onNext = {})
        }

        AppInitializer.init(this)

        PushInitializer.instance.init(this)

        PushHelper.initPush(this)
    }
}
