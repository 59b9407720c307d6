// Stand-in for the maker's page data model SDK (where a component stands on its page).
package com.taobao.android.ultron.datamodel.imp;

import com.taobao.android.ultron.common.model.IDMComponent;

public class ParseModule {
    /** "header", "footer" or the body (any other value, or null), as the component's "position" names it. */
    public static String getComponentPosition(IDMComponent component) {
        return component.getData() == null ? null : component.getData().getString("position");
    }
}
