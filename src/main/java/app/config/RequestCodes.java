/*
 * Holds a shared request code constant, boxed as an Integer.
 */
package app.config;

public class RequestCodes {

    public static final Integer REQUEST_CODE = 61005;
}
