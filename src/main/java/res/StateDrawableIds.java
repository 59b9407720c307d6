/*
 * Names the middleware's state, title bar and page indicator drawables from the imported app R
 * class, so views can reference them without importing R themselves.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Drawables of the middleware's state views, title bars and page indicator. */
public final class StateDrawableIds {
    public static final int emptyIcon = R.drawable.middleware_state_empty;
    public static final int errorIcon = R.drawable.middleware_state_error;
    public static final int loadingIcon = R.drawable.middleware_state_loading;
    public static final int refreshIcon = R.drawable.middleware_state_refresh;
    public static final int loadingBackground = R.drawable.middleware_loading_background;
    public static final int loadingAnimation = R.drawable.middleware_loading_animation;
    public static final int titleBarBack = R.drawable.middleware_title_bar_back;
    public static final int skinBackground = R.drawable.middleware_title_bar_skin;
    public static final int defaultBackground = R.drawable.middleware_title_bar_background;
    public static final int pageIndicatorDot = R.drawable.middleware_page_dot;
    public static final int pageIndicatorSelectedDot = R.drawable.middleware_page_dot_selected;
    /**
     * This is the only entry taken from R.color rather than R.drawable, so it names a color
     * resource even though it sits among the drawables.
     */
    public static final int panel = R.color.popup_menu_panel;
}
