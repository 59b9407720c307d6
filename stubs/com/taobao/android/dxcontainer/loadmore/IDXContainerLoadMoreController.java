// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer.loadmore;

/** State 0: idle, 1: loading, 2: no more pages. */
public interface IDXContainerLoadMoreController {
    void setState(int state);

    int getState();
}
