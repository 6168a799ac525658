/*
 * Shows the splash layout for two seconds, then opens the main screen if the user is logged in and
 * the login screen otherwise, and finishes itself.
 */
package cn.syvonia.qyc.ui.activity

import android.os.Bundle
import android.os.Handler
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import unnamed.LoginManager

class SplashActivity : QycBaseActivity() {

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        navigateToNext()
    }

    private fun navigateToNext() {
        handler.postDelayed({
            if (LoginManager.isLoggedIn()) {
                MainActivity.start(this)
            } else {
                LoginActivity.start(this)
            }
            // Finishing after the launch removes the splash from the back stack.
            finish()
        }, 2000)
    }

    override fun onDestroy() {
        // A splash left by Back opens nothing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
