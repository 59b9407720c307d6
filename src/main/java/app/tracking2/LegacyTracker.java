/*
 * Adapts a HostPool to the HostTracker interface: results are forwarded as success flags, and the
 * host and count are read from the pool. If building the pool throws, delegate stays null and
 * every method falls back to null or zero.
 */
package app.tracking2;

import x7.HostConfig;
import x7.HostTracker;
import x7.RequestResult;

import y7.AppLogger;

public class LegacyTracker implements HostTracker {

	public HostPool delegate = null;

	public LegacyTracker() {
		try {
			this.delegate = new HostPool();
		} catch (Throwable e) {
			AppLogger.log();
			delegate = null;
		}
	}

	@Override
	public void onResult(RequestResult event) {
		if (delegate != null) {
			delegate.onResult(event.isSuccess());
		}
	}

	public int getCount() {
		int count = 0;
		if (delegate != null) {
			count = delegate.getCount();
		}
		return count;
	}

	@Override
	public HostConfig getHost() {
		HostConfig host = null;
		if (delegate != null) {
			host = delegate.getHost();
		}
		return host;
	}

}
