/*
 * Names keys by decimal String.hashCode; "a" becomes "97", and results can be negative.
 */
package app.hash;

public class HashCodeHasher implements KeyHasher {
    @Override
    public String hash(String key) {
        return String.valueOf(key.hashCode());
    }
}
