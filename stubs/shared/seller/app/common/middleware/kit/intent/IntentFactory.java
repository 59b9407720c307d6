/*
 * Stand-in for the seller-center framework's page intents (the maker's framework, not served): the
 * intent of a page by its name; its callers name the start page ("splash"), the app's launch intent.
 */
package shared.seller.app.common.middleware.kit.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentFactory {
    public static Intent createIntent(Context context, String page, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
