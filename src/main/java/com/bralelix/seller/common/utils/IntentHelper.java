/*
 * Copies the query parameters of an intent's data URI into its string extras, so that a page
 * opened from a link can read the link's arguments as ordinary extras. The single static entry
 * point can first hand its call to a dispatch hook. Any failure while parsing is logged and
 * ignored.
 */
package com.bralelix.seller.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util2.UriQueryKt;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.framework.AlgBaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import app.util7.AppLogger;

public class IntentHelper {

    /**
     * Checked at the start of the method: when InstrumentAPI reports support for the method's
     * string key, the arguments go to this object and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParseMode {
    }

    /**
     * Puts the query parameters of the intent's http(s) or aeseller data URI into the intent as
     * string extras. Mode 0 does nothing, mode 1 overwrites existing extras, any other mode keeps
     * existing extras. Empty values and the literal "null" are skipped.
     */
    public static void modifyPageOpeningIntent(@Nullable AlgBaseActivity sourcePage,
                                               @Nullable Intent intent,
                                               @ParseMode int parseMode) {
        if (InstrumentAPI.support($surgeonFlag, "-491902674")) {
            $surgeonFlag.surgeon$dispatch("-491902674", new Object[]{sourcePage, intent, Integer.valueOf(
                    parseMode)});
            return;
        }
        // Used only as the log tag in the catch block below.
        String debugTag = sourcePage == null ? "IntentHelper" : sourcePage.getClass().getSimpleName();
        if (parseMode == 0 || intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        try {
            String scheme = data.getScheme();
            // startsWith("http") accepts both http and https; a URI with no scheme is left alone.
            if (scheme != null && (scheme.startsWith("http") || scheme.equals("aeseller"))) {
                Map<String, String> queries = UriQueryKt.getQueryParams(data);
                for (Map.Entry<String, String> entry : queries.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Example: the intent already holds extra id=5 and the URI is ?id=7&x=null;
                    // mode 1 sets id to 7, mode 2 keeps 5, and x is skipped in both.
                    if ((parseMode == 1 || !intent.hasExtra(key))
                            && !TextUtils.isEmpty(value)
                            && !value.equals("null")) {
                        intent.putExtra(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Extras put before the exception stay on the intent.
            AppLogger.i(debugTag, "modifyPageOpeningIntent error", e);
        }
    }
}
