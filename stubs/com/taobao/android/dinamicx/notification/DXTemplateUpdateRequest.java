// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/** A template that is to be drawn again, and why (the reason's code). */
public class DXTemplateUpdateRequest {
    public int reason;
    public DXTemplateItem item;
}
