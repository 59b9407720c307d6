/*
 * A frame layout that records the left, top and right system window insets it is given and hands
 * the framework only the bottom one. The recorded values live in insetValues and are read through
 * getInsets, which returns that same array rather than a copy. The array holds zeros until the
 * first fitSystemWindows call, and each later call overwrites it.
 */
package com.bralelix.android.seller.message.im.opensdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CustomInsetsFrameLayout extends FrameLayout {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Index 0 holds the left inset, 1 the top and 2 the right; this class never writes index 3.
     */
    public int[] insetValues = new int[4];

    public CustomInsetsFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Stores the left, top and right insets and consumes them; the bottom inset is left to the parent.
    @Override
    public final boolean fitSystemWindows(@NonNull Rect rect) {
        ISurgeon surgeon = $surgeonFlag;
        // When the static hook reports support for this key, the call is dispatched to it and none
        // of the inset recording below runs.
        if (InstrumentAPI.support(surgeon, "-204790525")) {
            return ((Boolean) surgeon.surgeon$dispatch("-204790525", new Object[]{this, rect})).booleanValue();
        }
        int[] insets = this.insetValues;
        insets[0] = rect.left;
        insets[1] = rect.top;
        insets[2] = rect.right;
        // For example, insets of 0, 63, 0, 126 are stored as 0, 63, 0, and super then receives a
        // rect of 0, 0, 0, 126.
        rect.left = 0;
        rect.top = 0;
        rect.right = 0;
        return super.fitSystemWindows(rect);
    }

    /**
     * Callers share the live array, so they see later updates, and any write they make changes
     * what this layout holds.
     */
    public final int[] getInsets() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1747304067") ? this.insetValues : (int[]) surgeon.surgeon$dispatch("1747304067", new Object[]{this});
    }

    public CustomInsetsFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
