/*
 * Maps channel source codes, given as strings or ints, to constants and back, with any unmatched
 * code falling to UNKNOWN.
 */
package com.bralelix.android.seller.message.im.uicommon.type;

public enum DataSourceType {

    /**
     * 企业IM
     */
    IM_CHANNEL_ID("2"),

    /**
     * 共享IM
     */
    OFFICAL_CHANNEL_ID("3"),

    /**
     * 接入企业渠道
     */
    WX_CHANNEL_ID("1"),

    /**
     * 官方渠道前缀
     *
     */
    OFFICIAL_PRE_ID("-3"),

    /**
     * 默认
     */
    UNKNOWN("-1")
    ;

    DataSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    String sourceType;

    /**
     * Matches exact strings only, so null, empty, " 1" or "01" all return UNKNOWN.
     */
    public static DataSourceType typeOf(String sourceType) {

        if ("1".equals(sourceType)) {
            return WX_CHANNEL_ID;
        } else if ("3".equals(sourceType)) {
            return OFFICAL_CHANNEL_ID;
        } else if ("2".equals(sourceType)) {
            return IM_CHANNEL_ID;
        } else if ("-3".equals(sourceType)) {
            return OFFICIAL_PRE_ID;
        }
        return UNKNOWN;
    }

    public static DataSourceType typeOf(int sourceType) {

        if (1 == sourceType) {
            return WX_CHANNEL_ID;
        } else if (3 == sourceType) {
            return OFFICAL_CHANNEL_ID;
        } else if (2 == sourceType) {
            return IM_CHANNEL_ID;
        } else if (-3 == sourceType) {
            return OFFICIAL_PRE_ID;
        }
        return UNKNOWN;
    }

    /**
     * Parses the stored code, so UNKNOWN gives -1; because typeOf(-1) returns UNKNOWN and each
     * other code maps to its own constant, typeOf(c.getIntType()) returns c for every constant.
     */
    public int getIntType() {
        return Integer.parseInt(sourceType);
    }

    public String getType() {
        return sourceType;
    }
}
