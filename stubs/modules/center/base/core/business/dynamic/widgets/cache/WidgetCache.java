/*
 * Stand-in for the seller-center framework's widget value cache (the maker's framework, not served):
 * the values that a page's widgets share, dropped when the page closes. The widget manager stand-in
 * keeps none, so there is nothing to drop.
 */
package modules.center.base.core.business.dynamic.widgets.cache;

public class WidgetCache {
    private static final WidgetCache INSTANCE = new WidgetCache();

    public static WidgetCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
