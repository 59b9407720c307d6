package com.taobao.windmill.module.base;

/** How a mini app's bridge call ended, under the text that the page reads as its "status". */
public enum Status {
    SUCCESS("success"),
    FAILED("failed"),
    PARAM_ERR("param_error"),
    NOT_SUPPORTED("not_supported"),
    NO_PERMISSION("no_permission"),
    USER_CANCELED("user_canceled"),
    EXCEPTION("exception");

    private final String text;

    Status(String text) {
        this.text = text;
    }

    public String statusText() {
        return text;
    }
}
