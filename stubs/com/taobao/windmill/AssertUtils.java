/*
 * Stand-in for the mini-app runtime's asset reader (the maker's runtime, which no file holds): an
 * asset file's text ("" when the app has no such asset), read as the Weex stand-in reads it.
 */
package com.taobao.windmill;

import android.content.Context;

import com.taobao.weex.utils.WXFileUtils;

public class AssertUtils {
    public static String readAssertResource(Context context, String fileName) {
        return WXFileUtils.loadAsset(fileName, context);
    }
}
