// Stand-in for the maker's dynamic-template SDK (a node of a rendered card, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx.widget;

import android.view.View;

import java.lang.ref.WeakReference;

/** A node of a rendered card: the view that it drew. */
public class DXWidgetNode {
    /** The view that the node drew. */
    public final WeakReference<View> wRView;

    public DXWidgetNode(View view) {
        this.wRView = new WeakReference<>(view);
    }

    /** A measure spec from a size and a mode, as Android's. */
    public static class DXMeasureSpec {
        public static int makeMeasureSpec(int size, int mode) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }
    }
}
