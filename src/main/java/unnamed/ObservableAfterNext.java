/*
 * Wraps an upstream Observable so that each item goes first to the downstream observer and then to
 * a side consumer. subscribeActual wraps every subscriber in its own AfterNextObserver. That
 * observer passes itself downstream as the Disposable, so dispose and isDisposed reach the
 * upstream subscription.
 */
package unnamed;

public final class ObservableAfterNext<T> extends AbstractObservableWithUpstream<T, T> {
    public final Consumer<? super T> consumer;

    public ObservableAfterNext(Observable<T> source, Consumer<? super T> consumer) {
        super(source);
        this.consumer = consumer;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new AfterNextObserver<>(observer, this.consumer));
    }

    /** Forwards each item downstream, then hands it to the consumer; consumer errors go to the plugins. */
    public static final class AfterNextObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Consumer<? super T> consumer;
        public Disposable upstream;

        public AfterNextObserver(Observer<? super T> downstream, Consumer<? super T> consumer) {
            this.downstream = downstream;
            this.consumer = consumer;
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second onSubscribe while upstream is already set, so upstream is
            // assigned only once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Downstream sees the item before the consumer runs, so a consumer failure cannot stop
            // delivery of that item.
            this.downstream.onNext(t);
            try {
                this.consumer.accept(t);
            } catch (Throwable th) {
                // Fatal throwables are rethrown. Any other error goes to the plugins and the
                // stream keeps running for later items.
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
