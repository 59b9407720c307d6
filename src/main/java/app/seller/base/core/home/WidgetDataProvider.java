/*
 * Routes the home page's widget clicks by their click type. A plugin item with a non-empty
 * callback url opens that url through Dragon navigation. The dashboard's add click starts
 * AddDataListActivity from the fragment under request code 1, so the result comes back to that
 * fragment. Any other type is only logged.
 */
package app.seller.base.core.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.AddDataListActivity;
import com.global.seller.center.home.ae_store_management.PluginData;
import com.global.seller.center.middleware.core.nav.Dragon;

/**
 * Takes the clicks of the home page's widgets: a tool opens its link, the dashboard's "add" opens
 * the metric switches, whose picks come back to the page (request 1).
 */
public class WidgetDataProvider implements WidgetClickListener {
    private static final String TAG = "WidgetDataProvider";
    /**
     * The fragment's onActivityResult receives this code along with the result of
     * AddDataListActivity, so a check there must use the same value.
     */
    private static final int ADD_DATA_REQUEST_CODE = 1;

    private final Context context;
    private final Fragment fragment;

    public WidgetDataProvider(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, Object item, int clickType) {
        // The case labels are click-type constants inherited from WidgetClickListener.
        switch (clickType) {
            case CLICK_TYPE_PLUGIN_ITEM:
                // If the item is not a PluginItemData, url is null, so the check below skips
                // navigation.
                String url = item instanceof PluginData.PluginItemData ? ((PluginData.PluginItemData) item).callbackUrl : null;
                // TextUtils.isEmpty is true for both null and "", so a plugin item without a link
                // does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Dragon.navigation(context, url).start();
                }
                break;
            case CLICK_TYPE_DASHBOARD_ADD:
                // Because the activity is started through the fragment and not the context, the
                // result is delivered to the fragment's onActivityResult.
                fragment.startActivityForResult(new Intent(context, AddDataListActivity.class), ADD_DATA_REQUEST_CODE);
                break;
            default:
                // Unknown click types are only logged at debug level, and no page opens.
                Log.d(TAG, "no page for click type " + clickType);
        }
    }
}
