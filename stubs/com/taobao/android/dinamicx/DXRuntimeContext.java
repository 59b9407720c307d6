// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/** Where a template event happened: the context of the page that shows it, and the card's template. */
public class DXRuntimeContext {

    private final Context context;
    private final DXTemplateItem templateItem;

    public DXRuntimeContext(Context context, DXTemplateItem templateItem) {
        this.context = context;
        this.templateItem = templateItem;
    }

    public Context getContext() {
        return context;
    }

    /** The rendered card's root view; none while no renderer draws the card. */
    public DXRootView getRootView() {
        return null;
    }

    public DXTemplateItem getDxTemplateItem() {
        return templateItem;
    }

    /** The context that the page handed to the renderer with the card's data; none here. */
    public Object getUserContext() {
        return null;
    }

    /** The node of the card's widget that sent the event; none while no renderer draws the card. */
    public com.taobao.android.dinamicx.widget.DXWidgetNode getWidgetNode() {
        return null;
    }
}
