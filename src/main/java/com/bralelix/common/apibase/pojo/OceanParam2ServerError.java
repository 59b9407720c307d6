package com.bralelix.common.apibase.pojo;

/** The error body that the gateway sends with a failed HTTP status: its code and message. */
public class OceanParam2ServerError {
    public String error_code;
    public String error_message;
}
