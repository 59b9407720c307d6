/*
 * Ties an error id and app code to its action content.
 */
package com.bralelix.android.aeflash.config.pojo;

public class ErrorConfig {
    public String error_id;
    public ErrorConfigContent content;
    public String appCode;
}
