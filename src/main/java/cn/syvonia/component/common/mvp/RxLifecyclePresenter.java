/*
 * Presenter base that keeps the attached view and gathers RxJava subscriptions in a
 * CompositeDisposable created on the first add. detachView clears the view and disposes every
 * subscription, and onLifecycleChanged does nothing.
 */
package cn.syvonia.component.common.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.MvpContract;

public class RxLifecyclePresenter<T extends MvpContract.View> implements MvpContract.Presenter<T> {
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
            // The disposed composite stays in the field, so anything passed to addDisposable later
            // is disposed at once.
            compositeDisposable.dispose();
        }
    }
}
