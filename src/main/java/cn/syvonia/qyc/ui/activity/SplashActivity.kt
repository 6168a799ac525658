package cn.syvonia.qyc.ui.activity

import android.os.Bundle
import android.os.Handler
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import unnamed.LoginManager

class SplashActivity : QycBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        navigateToNext()
    }

    private fun navigateToNext() {
        // The no-argument Handler posts to the main looper here. finish() drops the splash, so
        // Back never returns to it.
        Handler().postDelayed({
            if (LoginManager.isLoggedIn()) {
                MainActivity.start(this)
            } else {
                LoginActivity.start(this)
            }
            finish()
        }, 2000)
    }
}
