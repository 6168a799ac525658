/*
 * Maybe that defers choosing its source until subscription: each subscriber triggers one call of
 * the stored Callable, and the returned MaybeSource is subscribed with that same observer.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Calls a Callable for each individual MaybeObserver to return the actual MaybeSource source to be
 * subscribed to.
 */
public final class MaybeDefer<T> extends Maybe<T> {

    public final Callable<? extends MaybeSource<? extends T>> maybeSupplier;

    public MaybeDefer(Callable<? extends MaybeSource<? extends T>> maybeSupplier) {
        this.maybeSupplier = maybeSupplier;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        MaybeSource<? extends T> observable;

        try {
            observable =
                    ObjectHelper.requireNonNull(
                            maybeSupplier.call(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable ex) {
            // Fatal errors are rethrown; any other failure, including a null result rejected by
            // requireNonNull, reaches the observer as onError through an empty disposable.
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        observable.subscribe(observer);
    }
}
