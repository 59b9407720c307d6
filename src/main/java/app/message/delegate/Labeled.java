/*
 * Lets a type expose a single text label through one getter.
 */
package app.message.delegate;

public interface Labeled {
    String getLabel();
}
