/*
 * Holds AccsDataListener objects in a copy-on-write list, so code iterating getListeners() is not
 * disturbed by a concurrent addListener; the same listener can be added twice.
 */
package app.push;

import com.taobao.accs.base.AccsDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataListenerRegistry {

	public List<AccsDataListener> listeners = new CopyOnWriteArrayList<>();

	public boolean addListener(AccsDataListener listener) {
		return listeners.add(listener);
	}

	public List<AccsDataListener> getListeners() {
		return listeners;
	}
}
