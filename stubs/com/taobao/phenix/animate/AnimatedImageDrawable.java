/*
 * Stand-in for the image library Phenix's animated picture (the maker's SDK, not served; no
 * animated decoding here): the picture as one frame, so each loop ends at once; started, it tells
 * its listener of each loop up to its maximum, on the main thread after the caller's turn.
 */
package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

public class AnimatedImageDrawable extends BitmapDrawable {
    private int maxLoopCount = 1;
    private AnimatedLoopListener loopListener;

    public AnimatedImageDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public void setMaxLoopCount(int maxLoopCount) {
        this.maxLoopCount = maxLoopCount;
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        this.loopListener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (int loop = 1; loopListener != null && loop <= Math.max(1, maxLoopCount); loop++) {
                if (!loopListener.onLoopCompleted(loop, maxLoopCount)) break;
            }
        });
    }
}
