package cn.syvonia.component.common.mvp;

import unnamed.MvpContract;
import unnamed.dh;
import unnamed.ih;
import unnamed.lj2;
import unnamed.mj2;

/**
 * Keeps the view between attachView and detachView and collects everything passed to addDisposable
 * so it can be released together.
 */
public class RxLifecyclePresenter<T extends MvpContract.View2> implements MvpContract.Presenter<T> {
    public T view;
    public lj2 compositeDisposable;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is nulled first, so callbacks arriving late must check view for null.
        this.view = null;
        unsubscribe();
    }

    @Override
    public void onLifecycleChanged(ih owner, dh.a stage) {
    }

    public void addDisposable(mj2 disposable) {
        // The container is created on the first add, so unsubscribe before any add does nothing.
        if (null == compositeDisposable) {
            compositeDisposable = new lj2();
        }
        compositeDisposable.b(disposable);
    }

    //取消订阅
    public void unsubscribe() {
        if (null != compositeDisposable) {
            compositeDisposable.r();
        }
    }
}
