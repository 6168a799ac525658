/*
 * Applies a mapper function to each item of an upstream Flowable, choosing a conditional or a
 * plain inner subscriber to match the downstream it is given. Both subscribers map in onNext for
 * normal delivery and in poll under operator fusion, where onNext only signals that items are
 * queued. A null result or an exception from the mapper ends the stream through fail.
 */
package unnamed;

import io.reactivex.annotations.Nullable;

public final class MapObservable<T, U> extends AbstractFlowableWithUpstream<T, U> {

    public final Function<? super T, ? extends U> mapper;

    public MapObservable(Flowable<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> s) {
        // A ConditionalSubscriber downstream gets the conditional wrapper, so its tryOnNext path
        // is kept across this operator.
        if (s instanceof ConditionalSubscriber) {
            source.subscribe(new MapConditionalSubscriber<T, U>((ConditionalSubscriber) s, mapper));
        } else {
            source.subscribe(new MapSubscriber<T, U>(s, mapper));
        }
    }

    public static final class MapSubscriber<T, U> extends BasicFuseableSubscriber<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Subscriber<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // In fused mode the items sit in the upstream queue, so a null signal tells downstream
            // to call poll, where the mapping happens.
            if (sourceMode != NONE) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            // transitiveBoundaryFusion refuses fusion when the requested mode includes a thread
            // boundary, so the mapper isn't moved onto the consumer's thread; otherwise the
            // upstream's answer is passed on.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        @Nullable
        public U poll() throws Exception {
            T t = qs.poll();
            // A null from qs means the queue is empty and is passed through, while a null mapper
            // result throws to the polling caller.
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }
    }

    public static final class MapConditionalSubscriber<T, U> extends BasicFuseableConditionalSubscriber<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapConditionalSubscriber(ConditionalSubscriber<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            if (sourceMode != NONE) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                return false;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                // Returns true after a failure so that upstream does not request a replacement for
                // the dropped item; otherwise the downstream's own accept or reject answer is
                // returned.
                return true;
            }

            return downstream.tryOnNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        @Nullable
        public U poll() throws Exception {
            T t = qs.poll();
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }
    }

}
