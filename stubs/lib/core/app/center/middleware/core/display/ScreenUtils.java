/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served):
 * the screen's width in pixels, as the other stand-in of this helper gives it.
 */
package lib.core.app.center.middleware.core.display;

public class ScreenUtils {
    public static int getScreenWidth() {
        return base.shared.app.core.util.common.screen.ScreenUtils.getScreenWidth();
    }
}
