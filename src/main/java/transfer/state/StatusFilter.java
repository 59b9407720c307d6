/*
 * Predicate deciding whether a given status code is accepted.
 */
package transfer.state;

public interface StatusFilter {
    boolean accepts(int statusCode);
}
