/*
 * Stand-in for the framework's app launcher (the maker's framework, not served): the app started
 * again from its start page in a new task, as after a sign-in in another country.
 */
package appkit.seller.center.core.common.runtime.util;

import android.content.Context;
import android.content.Intent;

import shared.seller.app.common.middleware.kit.intent.IntentFactory;

public class AppLauncher {
    public static void launchPlugin(Context context, String page) {
        Intent intent = IntentFactory.createIntent(context, page, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
