/*
 * Holder of the latest value stored for one key by ValueRegistry.
 */
package app.log2;

public class ValueRecord {

    public int counter;
    public String key;

}
