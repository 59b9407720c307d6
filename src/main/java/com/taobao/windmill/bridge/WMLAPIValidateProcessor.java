package com.taobao.windmill.bridge;

import android.content.Context;

import java.util.Map;

/** Checks a mini app's bridge call before it runs; it may refuse it or change its parameters. */
public interface WMLAPIValidateProcessor {
    ValidateResult onValidate(Context context, String appKey, String protocol, String command, String options, String reqId);

    class ValidateResult {
        public boolean validate;
        public Map<String, Object> reason;
        public String changedParams;
    }
}
