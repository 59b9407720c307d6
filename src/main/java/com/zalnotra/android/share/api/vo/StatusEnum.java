/*
 * Lists share outcome states, each carrying a fixed integer code exposed through getStatus.
 */
package com.zalnotra.android.share.api.vo;

public enum StatusEnum {

    NORMAL(0),
    SUCCESS_VERIFIED(2),
    SUCCESS(3),
    CANCELED(4),
    FAILED(-1);

    public int status;

    StatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
