/*
 * Watches network connectivity broadcasts and forwards the two strings from
 * NetworkUtils.getNetworkInfo to registered listeners. init notifies listeners once with the
 * current pair; later broadcasts notify only while connected and only when either string differs
 * from the remembered pair.
 */
package org.garnevio.android.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

import org.garnevio.android.utils.NetworkUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private Vector<OnConnectionChangeListener> listeners = new Vector<OnConnectionChangeListener>();
	/**
	 * Last pair passed to listeners; it is null until init or the first connected broadcast, so
	 * that first broadcast always notifies.
	 */
	private String[] lastInfo = null;

	public ConnectionChangeReceiver() {

	}


	public ConnectionChangeReceiver addListener(
			OnConnectionChangeListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);

		return this;
	}
	
	public void init(Context context){
		if(context != null){
			lastInfo = NetworkUtils.getNetworkInfo(context);
			if(lastInfo != null)
				for(OnConnectionChangeListener listener : listeners)
					listener.onConnectionChange(context, lastInfo[0], lastInfo[1]);
		}
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		if (context == null)
			return;
		// Disconnected broadcasts leave lastInfo unchanged, so reconnecting with the same pair
		// sends no notification.
		if (!NetworkUtils.isNetworkConnected(context))
			return;

		String[] info = NetworkUtils.getNetworkInfo(context);
		if (info == null)
			return;
		// only notify when the connection info actually changed
		if (lastInfo != null && lastInfo[0].equals(info[0]) && lastInfo[1].equals(info[1]))
			return;
		for(OnConnectionChangeListener listener : listeners)
			listener.onConnectionChange(context, info[0],  info[1]);
		lastInfo = info;
	}

	public void removeListener(OnConnectionChangeListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
}
