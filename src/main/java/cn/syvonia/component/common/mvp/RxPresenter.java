package cn.syvonia.component.common.mvp;

import unnamed.MvpContract;
import unnamed.dh;
import unnamed.ih;
import unnamed.lj2;
import unnamed.mj2;

/**
 * Same contract as RxLifecyclePresenter: the view is held until detachView and added disposables
 * are released together.
 */
public class RxPresenter<T extends MvpContract.View2> implements MvpContract.Presenter<T> {
    public T view;
    public lj2 compositeDisposable;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribe, so late callbacks must null-check view.
        this.view = null;
        unsubscribe();
    }

    @Override
    public void onLifecycleChanged(ih owner, dh.a stage) {
    }

    public void addDisposable(mj2 disposable) {
        // Lazily created, so unsubscribe before the first addDisposable is a no-op.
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
