/*
 * Stand-in for the seller-center framework's context holder (the maker's framework, not served):
 * the app's context.
 */
package internal.base.platform.middleware.support.app.context;

import android.content.Context;

import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;

public class ContextProvider {
    public static Context getContext() {
        return AppRuntimeUtils.getContext();
    }
}
