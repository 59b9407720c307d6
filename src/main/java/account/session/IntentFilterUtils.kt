/*
 * Extension that deletes every entry equal to the given action from an IntentFilter through its
 * action iterator, does nothing when the action is absent, and swallows any exception.
 */
package account.session

import android.content.BroadcastReceiver
import android.content.IntentFilter

fun IntentFilter.removeAction(receiver: BroadcastReceiver, action: String) {
    try {
        if (this.hasAction(action)) {
            this.actionsIterator()?.let {
                while (it.hasNext()) {
                    if (action == it.next()) {
                        it.remove()
                    }
                }
            }
        }
    } catch (t: Throwable) {}
}
