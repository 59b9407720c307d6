/*
 * Enum of two outcome values, success and failed, with no fields or methods.
 */
package com.bralelix.seller.android.order.track;

public enum AutologinStatistics$Ret {

        success, failed
    }
