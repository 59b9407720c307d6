// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;

public class PelriToEngine {
    public static void initialize(Context context, DXGlobalInitConfig config) {
    }
}
