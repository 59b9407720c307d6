/*
 * Makes smooth scrolling in a RecyclerView end with the target item centred in the visible area,
 * not merely brought into view. smoothScrollToPosition builds a CenterSmoothScroller for the
 * target position and starts it. The scroller's calculateDtToFit returns the offset that lines up
 * the item's midpoint with the container's midpoint. calculateSpeedPerPixel sets a fixed scroll
 * pace scaled by screen density.
 */
package com.bralelix.seller.android.notice.ui.tab.tab2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CenterLayoutManager extends LinearLayoutManager {
    private static transient ISurgeon $surgeonFlag;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-332237596")) {
            iSurgeon.surgeon$dispatch("-332237596", new Object[]{this, recyclerView, state, position});
            return;
        }
        // The scroller takes the RecyclerView's context; the state argument is not used here.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller{
        private static transient ISurgeon $surgeonFlag;


        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-1439793519")) {
                return (Float) iSurgeon.surgeon$dispatch("-1439793519", new Object[]{this, displayMetrics});
            }
            // Returns milliseconds per pixel. At 480 dpi this is 150/480 = 0.3125 ms, so a
            // 1000-pixel scroll takes about 312 ms. Higher density gives less time per pixel,
            // which keeps the pace per physical inch the same.
            return 150f / (float) displayMetrics.densityDpi;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2136435066")) {
                return (Integer) iSurgeon.surgeon$dispatch("2136435066",
                        new Object[]{this, viewStart, viewEnd, boxStart, boxEnd, snapPreference});
            }
            // Box midpoint minus view midpoint; snapPreference is ignored. Example: box 0..1000
            // gives 500 and view 1200..1400 gives 1300, so dt is -800 and the item moves 800
            // pixels toward the start. Integer division can drop up to half a pixel on odd widths.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
