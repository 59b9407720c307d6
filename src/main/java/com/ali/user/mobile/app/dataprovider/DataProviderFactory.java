package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import appcontext.AppContextHolder;

/**
 * Holds the sign-in settings that the app hands over at start (its app key, site, what a logout
 * keeps), and the application context that they come with.
 */
public class DataProviderFactory {
    private static volatile DefaultTaobaoAppProvider dataProvider;
    private static volatile Context applicationContext;

    public static void setDataProvider(Context context, DefaultTaobaoAppProvider provider) {
        applicationContext = context == null ? null : context.getApplicationContext();
        dataProvider = provider;
    }

    /** The provider handed over, or the defaults while none has been. */
    public static DefaultTaobaoAppProvider getDataProvider() {
        DefaultTaobaoAppProvider provider = dataProvider;
        if (provider == null) {
            synchronized (DataProviderFactory.class) {
                if (dataProvider == null) {
                    dataProvider = new DefaultTaobaoAppProvider();
                }
                provider = dataProvider;
            }
        }
        return provider;
    }

    public static Context getApplicationContext() {
        Context context = applicationContext;
        return context != null ? context : AppContextHolder.getApplicationContext();
    }
}
