/*
 * Builds a Fetcher for a named type from an Encoding and a Transformer that turns T into bytes.
 */
package data.encoding;

public interface FetcherFactory {
   <T> Fetcher<T> create(String name, Class<T> type, Encoding encoding, Transformer<T, byte[]> transformer);
}
