/*
 * Holds two mutable public strings with no behavior of their own.
 */
package app.model2;

public class StringPair {

    public String first;
    public String second;
}
