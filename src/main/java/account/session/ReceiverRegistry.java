/*
 * When the receiver is an EventReceiver and a filter is given, passes the filter to
 * IntentFilterActions.removeAction with the package-removed action; otherwise does nothing.
 */
package account.session;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.taobao.accs.EventReceiver;

public class ReceiverRegistry {

    public static void registerRemoveReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver instanceof EventReceiver && filter != null) {
            IntentFilterActions.removeAction(filter, receiver, Intent.ACTION_PACKAGE_REMOVED);
        }
    }
}
