package unnamed;

/**
 * An {@link Observable} that hands every observer directly to the wrapped source.
 *
 * @param <T> the value type
 */
public final class ObservableAdapter<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public ObservableAdapter(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // No wrapping or disposal handling is added. The observer receives the source's signals
        // unchanged.
        source.subscribe(observer);
    }
}
