package unnamed

import cn.syvonia.component.common.mvp.RxPresenter
import io.reactivex.disposables.Disposable

/** Hands the subscription to the presenter, which disposes of it on detachView. */
fun Disposable.addTo(presenter: RxPresenter<*>) = presenter.addDisposable(this)
