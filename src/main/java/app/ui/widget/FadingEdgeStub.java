/*
 * Offers a fallback super-draw call for fading-edge hosts. It always throws IllegalStateException,
 * so hosts that need fading edges have to override onSuperDispatchDraw.
 */
package app.ui.widget;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.uikit.widget.FadingEdgeHelper;

public final class FadingEdgeStub {

    public static void dispatchSuperDraw(FadingEdgeHelper.FadingEdgeHost host, @NonNull Canvas canvas) {
        throw new IllegalStateException("Not implemented, override onSuperDispatchDraw method if you need to support fading edge");
    }
}
