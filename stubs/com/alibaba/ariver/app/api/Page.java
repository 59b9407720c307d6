// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. A mini app's page: its window and
// its renderer.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.Render;

public interface Page {
    PageContext getPageContext();

    Render getRender();
}
