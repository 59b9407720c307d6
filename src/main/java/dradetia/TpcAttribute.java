/*
 * Holds one label and value pair in public mutable fields, read through plain getters.
 */
package dradetia;

public class TpcAttribute {
    public String label, value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
