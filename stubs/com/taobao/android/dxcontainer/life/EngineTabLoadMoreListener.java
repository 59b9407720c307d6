// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

/** Loads a tab's next page when its rows are scrolled to the end. */
public interface EngineTabLoadMoreListener {
    boolean isEnableLoadMoreWithTabIndex(int tabIndex);

    void onLoadMoreWithTabIndex(int tabIndex, IDXContainerLoadMoreController controller);

    boolean isShowBottomView();
}
