/*
 * Puts a completable step in front of a stream. One FromPublisherSubscriber is first subscribed to
 * the completable, and after completion that same object subscribes to the other Publisher and
 * relays its items. It is also the Subscription given downstream, and it keeps the Publisher's
 * real Subscription in its atomic reference. Requests made before that subscription exists are
 * added up in requested and passed on once it is set.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Subscribes to the completable source first and, once it completes,
 * relays the other Publisher to the downstream Subscriber.
 *
 * @param <R> the output value type
 */
public final class CompletableThenPublisherFlowable<R> extends Flowable<R> {

    public final CompletableSource source;

    public final Publisher<? extends R> other;

    public CompletableThenPublisherFlowable(CompletableSource source, Publisher<? extends R> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> s) {
        // Downstream gets onSubscribe only after the completable calls onSubscribe on the relay
        // object.
        source.subscribe(new FromPublisherSubscriber<R>(s, other));
    }

    public static final class FromPublisherSubscriber<R>
    extends AtomicReference<Subscription>
    implements FlowableSubscriber<R>, CompletableObserver, Subscription {

        public static final long serialVersionUID = -8948264376121066672L;

        public final Subscriber<? super R> downstream;

        public Disposable upstream;

        public Publisher<? extends R> fallback;

        public final AtomicLong requested;

        public FromPublisherSubscriber(Subscriber<? super R> downstream, Publisher<? extends R> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
            this.requested = new AtomicLong();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The first call comes from the completable while fallback is still set, and it starts
            // the switch. A later call, when the Publisher finishes, finds fallback null and
            // completes downstream.
            Publisher<? extends R> f = fallback;
            if (f == null) {
                downstream.onComplete();
            } else {
                fallback = null;
                f.subscribe(this);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // Downstream receives this object before any Publisher subscription exists, so its
                // early requests are held by request().
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // Disposes the completable and cancels the Publisher subscription, which covers either
            // phase.
            upstream.dispose();
            SubscriptionHelper.cancel(this);
        }

        @Override
        public void onNext(R r) {
            downstream.onNext(r);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Stores the Publisher's subscription once and forwards the amount requested so far.
            SubscriptionHelper.deferredSetOnce(this, requested, s);
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.deferredRequest(this, requested, n);
        }
    }
}
