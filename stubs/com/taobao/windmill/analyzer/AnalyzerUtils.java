/* Stand-in for the mini-app analyzer's helpers (the maker's runtime, which no file holds): a page's log id. */
package com.taobao.windmill.analyzer;

import android.content.Context;

import com.taobao.windmill.bundle.container.context.IWMLContext;

public class AnalyzerUtils {
    public static String getLogId(Context context) {
        return context instanceof IWMLContext ? ((IWMLContext) context).getContextId() : null;
    }
}
