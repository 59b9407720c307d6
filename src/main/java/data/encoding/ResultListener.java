package data.encoding;

/**
 * What a {@link Fetcher} delivers its result of type T to.
 */
public interface ResultListener<T> {
}
