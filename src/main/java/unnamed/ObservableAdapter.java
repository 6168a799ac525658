package unnamed;

/**
 * An {@link Observable2} that hands every observer directly to the wrapped source.
 *
 * @param <T> the value type
 */
public final class ObservableAdapter<T> extends Observable2<T> {

    public final ObservableSource2<T> source;

    public ObservableAdapter(ObservableSource2<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        // No wrapping or disposal handling is added. The observer receives the source's signals
        // unchanged.
        source.subscribe(observer);
    }
}
