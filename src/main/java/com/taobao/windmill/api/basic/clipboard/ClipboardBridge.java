/*
 * Gives page script plain-text access to the system clipboard. readText takes the first item of
 * the primary clip and turns it into text with coerceToText, returning it under two keys.
 * writeText stores the given value as a new plain-text clip. Both reply with failed and an empty
 * map when there is no clipboard service or no usable text.
 */
package com.taobao.windmill.api.basic.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class ClipboardBridge extends JSBridge {
    /**
     * readText stores the same text under both TEXT and DATA.
     */
    private static final String TEXT = "text";
    private static final String DATA = "data";

    @JSBridgeMethod
    public void readText(Map<String, Object> params, JSInvokeContext jsb) throws Throwable {
        Context cxt = jsb.getContext();
        ClipboardManager cm = (ClipboardManager) cxt.getSystemService(Context.CLIPBOARD_SERVICE);

        ArrayMap<String, Object> res = new ArrayMap<>();
        if (cm != null) {
            ClipData clipData = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm);
            // A null clip or an empty clip falls through to the failed reply.
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence text = coerceToText(cxt, clipData.getItemAt(0));
                if (text != null) {
                    res.put(DATA, text);
                    res.put(TEXT, text);
                    jsb.success(res);
                    return;
                }
                // Reached when the first item gives no text, URI or intent.
                jsb.failed(res);
                return;
            }
        }
        jsb.failed(res);
    }

    @JSBridgeMethod
    public void writeText(Map<String, Object> params, JSInvokeContext jsb) {

        ArrayMap<String, Object> res = new ArrayMap<>();
        Object text = params.get(TEXT);

        // Any non-null value is accepted and stored as its toString form. The clip label is this
        // class's simple name.
        if (text != null && text.toString() != null) {
            ClipData clipData = ClipData.newPlainText(getClass().getSimpleName(), text.toString());

            ClipboardManager cm = (ClipboardManager) jsb.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {

                cm.setPrimaryClip(clipData);
                jsb.success(res);
            } else {
                jsb.failed(res);
            }
        } else {
            jsb.failed(res);
        }
    }

    @Nullable
    private CharSequence coerceToText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            InputStreamReader reader = null;
            try {
                AssetFileDescriptor assetFileDescriptor = context.getContentResolver()
                        .openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = assetFileDescriptor.createInputStream();
                reader = new InputStreamReader(stream, "UTF-8");
                // Reads in chunks of up to 8192 chars until read returns -1 at end of stream.
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (FileNotFoundException e) {
                // Ignore and treat it as a binary uri.
            } catch (IOException e) {
                // Ignore and treat it as a binary uri.
            } finally {
                // Closes the reader and the stream separately, each ignoring its own close error,
                // so one failure does not stop the other close.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        /* ignore */
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        /* ignore */
                    }
                }
            }
            // Reached when opening or reading the URI content threw an IOException, including
            // FileNotFoundException.
            return uri.toString();
        }
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }
        return null;
    }
}
