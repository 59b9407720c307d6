// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. A native view that a page places in
// its content, on the page that the engine sets (mOuterPage); onCreate hands it its id in the
// page ("id").
package com.alibaba.ariver.integration.embedview;

import com.alibaba.ariver.app.api.Page;

import java.util.Map;

public abstract class BaseEmbedView {
    protected Page mOuterPage;
    protected String mViewId;

    public void onCreate(Map<String, String> params) {
        if (params != null) {
            mViewId = params.get("id");
        }
    }

    public void onDestroy() {
    }
}
