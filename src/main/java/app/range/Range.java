/*
 * Exposes a start position and an end position as int getters.
 */
package app.range;

public interface Range {

    int getStart();

    int getEnd();

}
