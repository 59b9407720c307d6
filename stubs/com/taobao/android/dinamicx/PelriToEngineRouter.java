// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

/**
 * No template is cached or downloaded (no renderer and no template server here).
 */
public class PelriToEngineRouter {
    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return null;
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
    }
}
