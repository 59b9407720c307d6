/*
 * Generic single-method function that turns a T into a U.
 */
package data.encoding;

public interface Transformer<T, U> {
   U apply(T input);
}
