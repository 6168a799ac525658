package cn.syvonia.component.common.mvp;

import androidx.lifecycle.GenericLifecycleObserver;

/**
 * MVP 基础约定：Presenter 通过泛型 T 约束其绑定的回调（View）类型，
 * 该类型至少需要实现 ResultCallback 中的方法。
 */
public interface BaseContract {

    /**
     * Presenter 的绑定与解绑接口
     * @param <T> 绑定的回调类型
     */
    interface Presenter<T extends ResultCallback>{
        void detachView();
        /**
         * T is bounded by ResultCallback, so any attached callback can always receive complete()
         * and onError() from the presenter.
         */
        void attachView(T callback);
    }

    /**
     * 提供一些页面的结果回调
     */
    interface ResultCallback{
        void complete();
        void onError(Throwable throwable);
    }

    /**
     * 生命周期监听的Presenter
     */
    interface BaseLifecyclePresenter<T extends ResultCallback> extends GenericLifecycleObserver,Presenter<T>{

    }
}
