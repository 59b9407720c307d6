// Stand-in for the push SDK's (Agoo) intent helper (a push service, not rebuilt): the command
// intents that its notifications send back to the app, to the app's own package.
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /** The action of the commands sent to this app: its package and ".intent.action.COMMAND". */
    public static String getAgooCommand(Context context) {
        return context.getPackageName() + ".intent.action.COMMAND";
    }

    /** A command to this app, such as "message_readed" or "message_deleted", in the "command" extra. */
    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(getAgooCommand(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        return intent;
    }
}
