/*
 * Integer codes for built-in tree tasks; preLoadSession submits EXTENT_PRELOAD_SESSION.
 */
package com.taobao.message.platform;

/**
 * Builtin Task type.
 */

public final class PlatformTaskType {


    public final static int EXTENT_CLEAR_REMIND = 100002;

    public final static int SAVE_DRAFT = 100003;

    public final static int EXTENT_PRELOAD_SESSION = 100004;

}
