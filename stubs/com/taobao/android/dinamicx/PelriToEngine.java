// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class PelriToEngine {
    public static void initialize(Context context, DXGlobalInitConfig config) {
    }

    /** No template server here: nothing is downloaded. */
    public void downLoadTemplates(List<DXTemplateItem> items) {
    }
}
