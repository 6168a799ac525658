/*
 * Observable that, once subscribed, emits the single value 0L after the given delay on the given
 * scheduler. Each subscription gets its own TimerDisposable. It is both the Runnable the scheduler
 * runs and the holder, in its AtomicReference, of the scheduled task's Disposable. Its replace,
 * isDisposed and dispose methods delegate to rk2 calls on that reference.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public final class TimerObservable extends Observable<Long> {

    public final Scheduler scheduler;
    public final long delay;
    public final TimeUnit unit;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // onSubscribe comes first so the observer holds the disposable before the timer can fire.
        observer.onSubscribe(disposable);

        Disposable d = scheduler.scheduleDirect(disposable, delay, unit);

        disposable.replace(d);
    }

    public static final class TimerDisposable extends AtomicReference<Disposable>
            implements Disposable, Runnable {

        public static final long serialVersionUID = 2875964065294031672L;

        public final Observer<? super Long> downstream;

        public TimerDisposable(Observer<? super Long> downstream) {
            this.downstream = downstream;
        }

        public void replace(Disposable d) {
            rk2.c(this, d);
        }

        @Override
        public boolean isDisposed() {
            return rk2.b(get());
        }

        @Override
        public void dispose() {
            rk2.a(this);
        }

        @Override
        public void run() {
            // Runs on the scheduler once the delay has passed.
            downstream.onNext(0L);
        }
    }
}
