/*
 * Stand-in for the sign-in SDK's site helper (a sign-in service, not rebuilt): the site that the
 * app's sign-in settings name.
 */
package com.ali.user.mobile.utils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class SiteUtil {
    public static int getDefaultLoginSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }
}
