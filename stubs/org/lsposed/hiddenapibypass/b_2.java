/*
 * Stand-in for the hidden-API bypass library's exemption call on Android 15 and later, under the obfuscated name
 * that the application calls: it exempts the given signature prefixes from the runtime's
 * hidden-API checks. This host's runtime makes no such checks, so every prefix is already
 * allowed.
 */
package org.lsposed.hiddenapibypass;

public final class b_2 {
    private b_2() {
    }

    public static boolean a(String... signaturePrefixes) {
        return true;
    }
}
