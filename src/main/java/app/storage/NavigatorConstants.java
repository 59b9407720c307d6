/*
 * Builds the navigation action and category strings by appending fixed suffixes to the AppGlobals
 * ttid. The ttid also serves as the KV storage prefix, and getAppTag returns the app key.
 */
package app.storage;

import app.runtime.global.AppGlobals;

public class NavigatorConstants {

    public static String getPackagePrefix(){
        return AppGlobals.getTtid();
    }

    public static String getNavigationAction(){
        return getPackagePrefix() + ".action.navigator.INTERNAL_NAVIGATION";
    }

    public static String getNavigationCategory(){
        return getPackagePrefix() + ".category.navigator.INTERNAL_NAVIGATION";
    }

    public static String getAppTag(){
        return AppGlobals.getAppKey();
    }

}
