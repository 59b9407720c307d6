/*
 * Integer session types and string map keys for sessions; the deprecated single-chat type and the
 * mixed-chat type share the value 103.
 */
package com.taobao.message.platform.constant;

public final class SessionConstants {

    public final static int SESSION_TYPE_BUYER_TO_BUYER = 101;
    /**
     * @Deprecated use {@link #SESSION_TYPE_BC_MIXED_CHAT} instead
     */
    @Deprecated
    public final static int SESSION_TYPE_SINGLE_CHAT = 103;

    public final static int SESSION_TYPE_BC_MIXED_CHAT = 103;
    public final static String SESSION_TARGET_TARGETID_KEY = "targetId";
    public final static String SESSION_TARGET_USERACCOUNTTYPE_KEY = "userAccountType";
    /**
     * Key under which SessionConverter stores the account JSON in ext, and reads the official tag
     * from session data.
     */
    public final static String SESSION_EXT_KEY_ACCOUNT = "account";


    /**
     * 官方会话
     */
    public final static int SESSION_TYPE_OFFICIAL = 1000;

}
