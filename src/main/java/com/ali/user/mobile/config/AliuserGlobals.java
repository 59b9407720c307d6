/*
 * Holds one process-wide mutable flag, false until set elsewhere.
 */
package com.ali.user.mobile.config;

public class AliuserGlobals {
    public static boolean NEED_ACCS_LOGIN = false;
}
