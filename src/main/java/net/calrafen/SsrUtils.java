/*
 * Both checks return false for every url and params.
 */
package net.calrafen;

public class SsrUtils {

    public static boolean isSsrUrl(String url) {
        return false;
    }

    public static boolean isSsrEnabled(SsrParams wvParams, String url) {
        return false;
    }
}
