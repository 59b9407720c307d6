/*
 * Produces a T and reports it to the ResultListener it is given.
 */
package data.encoding;

public interface Fetcher<T> {
   void fetch(ResultListener<T> listener);
}
