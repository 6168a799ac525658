package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Emits a single 0L after the delay on the given scheduler.
 */
public final class TimerObservable extends ei2<Long> {

    public final vi2 scheduler;
    /**
     * The value is read in unit, so despite the name it is not always milliseconds.
     */
    public final long delayMillis;
    public final TimeUnit unit;

    public TimerObservable(long delayMillis, TimeUnit unit, vi2 scheduler) {
        this.delayMillis = delayMillis;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void u1(hi2<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // The observer receives the disposable before scheduling, so it holds it even if the timer
        // fires at once.
        observer.c(disposable);

        mj2 d = scheduler.g(disposable, delayMillis, unit);

        disposable.replace(d);
    }

    public static final class TimerDisposable extends AtomicReference<mj2>
            implements mj2, Runnable {

        public static final long serialVersionUID = 2875964065294031672L;

        public final hi2<? super Long> downstream;

        public TimerDisposable(hi2<? super Long> downstream) {
            this.downstream = downstream;
        }

        public void replace(mj2 d) {
            rk2.c(this, d);
        }

        @Override
        public boolean f() {
            return rk2.b(get());
        }

        @Override
        public void r() {
            rk2.a(this);
        }

        @Override
        public void run() {
            // The only value ever sent downstream is 0L.
            downstream.d(0L);
        }
    }
}
