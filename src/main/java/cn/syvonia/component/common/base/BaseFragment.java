package cn.syvonia.component.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base fragment. loadData() runs once per instance: in onViewCreated when isLoadOnViewCreated() is
 * true, otherwise on the first onResume.
 */
public abstract class BaseFragment extends Fragment {
    public boolean isFirstLoad = true;

    public boolean isLightStatusBar() {
        // getActivity() is null while the fragment is detached, so calling this then throws. The
        // equality check has the same meaning as in BaseActivity.
        return getActivity().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    public void setStatusBarFontDark(Boolean isDarkFont) {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    //状态栏字体是否为深色
                    .statusBarDarkFont(isDarkFont)
                    .init();
        } else {
            // Unboxing a null isDarkFont throws NullPointerException. This call replaces all other
            // visibility flags.
            int flag = isDarkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public void openActivity(Class<?> cls) {
        openActivityWithBundle(cls, null);
    }

    public void openActivityWithBundle(Class<?> cls, Bundle data) {
        Intent intent = new Intent(getActivity(), cls);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResultWithBundle(cls, requestCode, null);
    }

    public void openActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle data) {
        Intent intent = new Intent(getActivity(), cls);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //重置数据加载标志
        isFirstLoad = true;
        // The flag is reset only here, not when just the view is destroyed, so recreating the view
        // on the same instance does not load data again.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when onViewCreated already loaded, so loadData never runs twice for one
        // instance.
        if (isFirstLoad) {
            loadData();
            isFirstLoad = false;
        }
        // Visibility is reported after any first load, so onVisibilityChanged(true) sees loading
        // already started.
        onVisibilityChanged(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before loadData so a load can rely on views that are already set up.
        initView();
        if (isLoadOnViewCreated()) {
            loadData();
            isFirstLoad = false;
        }
    }

    /**
     * 当 {@link BaseFragment#isLoadOnViewCreated()} 方法返回 true 时，会在 onViewCreated 中调用一次加载数据操作
     */
    public abstract void loadData();

    /**
     * 通知页面可见性改变
     *
     * @param visible true 可见，false 不可见
     */
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * 是否在 onViewCreated 中加载数据
     */
    public boolean isLoadOnViewCreated() {
        return false;
    }

    /**
     * 是否启用 ImmersionBar框架的状态栏功能
     *
     * @return true 启用，false 不启用
     */
    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * 配置 BaseFragment 的 xml 布局，创建 View
     * 代替 {@link BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化 BaseFragment 里 View 的控件，事件 (本函数在在 {@link BaseFragment#onViewCreated(View, Bundle)} 中调用)
     * 代替 {@link BaseFragment#onViewCreated(View, Bundle)}
     */
    public abstract void initView();

    /**
     * 是否需要状态栏，默认 false
     *
     * @return true 需要，false 不需要
     */
    public boolean isStatusBarEnabled() {
        return false;
    }
}
