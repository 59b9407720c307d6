/*
 * Wraps a list of error configs with a success flag and code.
 */
package com.bralelix.android.aeflash.config.pojo;

import java.util.List;

public class ErrorConfigData {

    int errorCode;
    List<ErrorConfig> processConfigs;
    boolean success;
}
