/*
 * Presenter base that holds the attached view and the subscriptions added through addDisposable,
 * in a CompositeDisposable created lazily. detachView drops the view and disposes them all, and
 * the lifecycle hook is empty.
 */
package cn.syvonia.component.common.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.MvpContract;

public class RxPresenter<T extends MvpContract.View> implements MvpContract.Presenter<T> {
    public T view;
    public CompositeDisposable compositeDisposable;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        unsubscribe();
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event stage) {
    }

    public void addDisposable(Disposable disposable) {
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    //取消订阅
    public void unsubscribe() {
        if (null != compositeDisposable) {
            // A CompositeDisposable cannot be reused after dispose() and is not recreated here, so
            // later addDisposable calls dispose their argument immediately.
            compositeDisposable.dispose();
        }
    }
}
