/*
 * Base activity that feeds each lifecycle callback into a BehaviorSubject, so RxJava streams bound
 * through bindToLifecycle end with the activity. It also adds fragment helpers and status-bar
 * helpers. Events are emitted after super for create, start and resume, and before super for
 * pause, stop and destroy, so bound streams stop before teardown runs. Status-bar calls use
 * ImmersionBar only when a subclass overrides isImmersionBarEnabled() to return true; otherwise
 * they use StatusBarUtil plus a single system UI flag on the decor view. onCreate starts every
 * screen with a white, fully transparent, light status bar.
 */
package cn.syvonia.component.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * A BehaviorSubject replays the latest event, so a stream bound mid-life sees the current
     * state. Bound after RESUME it ends at PAUSE, after START at STOP, and after CREATE at
     * DESTROY.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public void replaceFragment(int containerViewId, Fragment fragment, @Nullable String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commit() schedules the replace on the main thread rather than running it at once, and a
        // commit after the activity's state is saved throws IllegalStateException.
        fragmentTransaction.replace(containerViewId, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * RxLifecycle's name for this transformer: the stream ends with the matching lifecycle event.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public <T extends Fragment> T findFragment(String tag) {
        // The cast is unchecked: the result is null when no fragment has the tag, and a
        // ClassCastException surfaces at the caller if T does not match.
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    public boolean isLightStatusBar() {
        // The test is equality, so it is true only when View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is the
        // sole visibility flag set; any other flag set alongside it makes this false.
        return getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    public void setDrawerLayoutStatusBar(DrawerLayout drawerLayout, @ColorInt int startColor) {
        StatusBarUtil.setColorForDrawerLayout(this, drawerLayout, startColor);
    }

    public void setStatusBarColor(@ColorInt int color) {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).statusBarColorInt(color).init();
        } else {
            // The fallback keeps the light status bar off and uses alpha 0.43, which becomes 109
            // of 255 in the method below.
            setStatusBarColorWithAlpha(color, 0.43f, false);
        }
    }

    public void setStatusBarColorWithAlpha(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha, boolean isLightStatusBar) {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).statusBarColorInt(color).statusBarAlpha(alpha).statusBarDarkFont(isLightStatusBar).init();
        } else {
            // Alpha is mapped to 0..255 and clamped. For example, 0.43 × 255 = 109.65, which casts
            // to 109, and 1.5 would give 382.5, which clamps to 255.
            float scaledAlpha = alpha * 255;
            if (scaledAlpha > 255) {
                scaledAlpha = 255;
            } else if (scaledAlpha < 0) {
                scaledAlpha = 0;
            }
            StatusBarUtil.setColor(this, color, (int) scaledAlpha);
            if (isLightStatusBar) {
                // setSystemUiVisibility replaces every other flag, which is why isLightStatusBar's
                // equality test matches right after this call.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * A null lightMode throws NullPointerException on unboxing in either branch.
     */
    public void setStatusBarLightMode(Boolean lightMode) {
        if (isImmersionBarEnabled()) {
            // A light status bar is one with dark text.
            ImmersionBar.with(this).statusBarDarkFont(lightMode).init();
        } else {
            int flag = lightMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public void setStatusBarFontDark(Boolean isDarkFont) {
        // Always goes through ImmersionBar, whatever isImmersionBarEnabled() returns, and a null
        // isDarkFont fails on unboxing.
        ImmersionBar.with(this).statusBarDarkFont(isDarkFont).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Alpha 0 gives a scaledAlpha of 0 on the StatusBarUtil path, and subclasses that call
        // super.onCreate get this default before their own styling.
        setStatusBarColorWithAlpha(Color.WHITE, 0f, true);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * 是否启用 ImmersionBar框架的状态栏功能
     *
     * @return true 启用，false 不启用
     */
    public boolean isImmersionBarEnabled() {
        // Returning false sends setStatusBarColor, setStatusBarColorWithAlpha and
        // setStatusBarLightMode down the StatusBarUtil and decor-flag path.
        return false;
    }
}
