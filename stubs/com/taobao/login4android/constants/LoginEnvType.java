/*
 * Stand-in for the sign-in SDK's environments (a sign-in service, not rebuilt).
 */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV, PRE, ONLINE
}
