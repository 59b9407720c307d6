/*
 * Packs a numeric result code and an optional parameter map into an MtopResult. It copies four
 * known keys only when their values are Strings.
 */
package com.taobao.message.ripple.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class MtopResultParser {
    public static class MtopResult {
        @Nullable
        public String retCode;
        @Nullable
        public String retMsg;
        @Nullable
        public String responseCode;
        @Nullable
        public String responseData;

        /**
         * Holds the caller's resultCode as given. isSuccess treats only 200 as success, whatever
         * retCode or responseCode say.
         */
        public int imRetCode;

        public boolean isSuccess() {
            return imRetCode == 200;
        }

        @Override
        public String toString() {
            return "MtopResult{" +
                    "retCode='" + retCode + '\'' +
                    ", retMsg='" + retMsg + '\'' +
                    ", responseCode='" + responseCode + '\'' +
                    ", responseData='" + responseData + '\'' +
                    ", imRetCode=" + imRetCode +
                    '}';
        }
    }

    @NonNull
    public static MtopResult parseMtopResult(int resultCode, Map<String, Object> mtopParams) {
        MtopResult result = new MtopResult();
        result.imRetCode = resultCode;
        // With a null or empty map, only imRetCode is set and the four string fields stay null.
        if(mtopParams == null || mtopParams.isEmpty()) {
            return result;
        }
        result.retCode = convert2StrictStr(mtopParams.get("retCode"));
        result.retMsg = convert2StrictStr(mtopParams.get("retMsg"));
        result.responseCode = convert2StrictStr(mtopParams.get("responseCode"));
        result.responseData = convert2StrictStr(mtopParams.get("responseData"));
        return result;
    }

    /**
     * Returns the value only when it is a String. Any other type, such as an Integer 200 or a Map,
     * becomes null and is not converted.
     */
    private static String convert2StrictStr(@Nullable Object object) {
        if(object instanceof String) {
            return (String) object;
        }
        return null;
    }
}
