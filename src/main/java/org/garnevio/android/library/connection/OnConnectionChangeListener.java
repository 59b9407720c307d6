package org.garnevio.android.library.connection;

import android.content.Context;

/**
 * Told by ConnectionChangeReceiver when the device connects to a network other than the last one
 * seen: its type and its subtype (or extra info).
 */
public interface OnConnectionChangeListener {

    void onConnectionChange(Context context, String type, String detail);
}
