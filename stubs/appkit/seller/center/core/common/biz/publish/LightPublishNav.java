/*
 * Stand-in for the framework's quick product publish entry (the maker's framework, not served): the
 * publish page's path opened as the app's link.
 */
package appkit.seller.center.core.common.biz.publish;

import android.content.Context;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import common.seller.lib.base.foundation.core.NavConfig;

public class LightPublishNav {
    public static void present(Context context, String path) {
        Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(path)).start();
    }
}
