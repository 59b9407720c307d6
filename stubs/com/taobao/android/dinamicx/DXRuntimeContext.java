// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;

/** Where a template event happened: the context of the page that shows it. */
public class DXRuntimeContext {

    private final Context context;

    public DXRuntimeContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
