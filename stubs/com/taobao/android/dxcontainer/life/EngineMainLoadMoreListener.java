// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

public interface EngineMainLoadMoreListener {
    void onLoadMore(IDXContainerLoadMoreController controller);

    boolean isEnableLoadMore();

    boolean isShowBottomView();
}
