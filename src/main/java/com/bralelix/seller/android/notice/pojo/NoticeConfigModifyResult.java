/*
 * Serializable holder of an integer error code and a nullable result string.
 */
package com.bralelix.seller.android.notice.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class NoticeConfigModifyResult implements Serializable {
    public int errorCode;

    @Nullable
    public String result;
}
