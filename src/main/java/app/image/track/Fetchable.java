/*
 * Something that reports whether its value is ready and then yields it.
 */
package app.image.track;

public interface Fetchable<T> {
    boolean isReady();

    T getValue();
}
