// Stand-in for com.jaeger.library.StatusBarUtil (served from JitPack, not Maven Central): colours the status bar,
// darkened by statusBarAlpha (0 keeps the colour, 255 gives black), through the window or the DrawerLayout.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.drawerlayout.widget.DrawerLayout;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, @ColorInt int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    /** The drawer draws the status bar's colour behind its content and the window's own bar is left clear. */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, @ColorInt int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        drawerLayout.setStatusBarBackgroundColor(color);
    }

    private static int darken(@ColorInt int color, int alpha) {
        float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
        return Color.rgb((int) (Color.red(color) * keep + 0.5f), (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
