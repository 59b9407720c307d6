/*
 * Stand-in for the seller-center framework's context holder (the maker's framework, not served): the
 * app's context.
 */
package app.seller.middleware.core.kit.common.context;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class ContextHolder {
    public static Context getContext() {
        return AppGlobals.application;
    }
}
