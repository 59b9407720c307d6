/*
 * Contract for handlers that receive a Context and an Intent; ReceiverRegistry stores the
 * implementations.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {

	void onReceive(Context context, Intent intent);
}
