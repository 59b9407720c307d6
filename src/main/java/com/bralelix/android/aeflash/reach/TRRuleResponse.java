/*
 * Holds a success flag, an error code and a TRRuleResponseBody payload.
 */
package com.bralelix.android.aeflash.reach;

public class TRRuleResponse {

    boolean success;

    TRRuleResponseBody body;

    int errorCode;
}
