/*
 * Declares a three-level logging contract whose methods each return an int.
 */
package app.logging;

public interface Logger2 {

    int info(String msg);
    int error(String msg);
    int debug(String msg);
}
