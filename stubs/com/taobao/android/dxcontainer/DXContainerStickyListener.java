// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer;

import android.view.View;

/** Told when a row that stays on top (a widget's row, such as the tabs) is shown or leaves. */
public interface DXContainerStickyListener {
    void onSticky(int position, View view);

    void onUnSticky(int position, View view);
}
