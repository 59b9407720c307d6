/*
 * Serializable call result holding a success flag plus an error code and message.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import java.io.Serializable;

public class SendVoucherListResult implements Serializable{
    public boolean result;
    public String errorCode;
    public String errorMessage;
}
