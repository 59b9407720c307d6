// Stand-in for the push SDK's global client info (the maker's SDK, not served): the application
// context that the push client was set up with (ACCSClient.init), or null before.
package com.taobao.accs.client;

import android.content.Context;

public class GlobalClientInfo {
    public static volatile Context context;

    public static Context getContext() {
        return context;
    }
}
