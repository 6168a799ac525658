package unnamed;

import io.reactivex.annotations.Experimental;

/**
 * Subscribes the source with the downstream observer wrapped.
 *
 * @param <T> the element type of the source
 */
@Experimental
public final class ExperimentalMaterializeObservable<T> extends wi2<mi2<T>> {

    public final ei2<T> source;

    public ExperimentalMaterializeObservable(ei2<T> source) {
        this.source = source;
    }

    @Override
    public void e1(zi2<? super mi2<T>> observer) {
        source.f(new mx2<>(observer));
    }
}
