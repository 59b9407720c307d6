/*
 * Stand-in for the other app version's help-center hook (its framework, which no file holds): the
 * help center's opening is written to the log.
 */
package shared.seller.app.module.foundation.plugin.ui.help;

import android.app.Activity;
import android.util.Log;

public class HelpCenterHelper {
    public static void onOpened(Activity activity) {
        Log.i("HelpCenter", "opened in " + activity);
    }
}
