/*
 * Stand-in for the seller-center framework's view capture (the maker's framework, not served):
 * the same drawing as the screenshot helper's.
 */
package lib.core.app.center.middleware.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import lib.app.core.modules.middleware.ui.utils.ScreenshotHelper;

public class ViewSnapshot {
    public static Bitmap capture(View view) {
        return ScreenshotHelper.captureView(view);
    }
}
