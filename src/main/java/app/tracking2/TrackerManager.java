/*
 * Lazily creates and caches one tracker of each kind. Each selectTracker call picks the active
 * tracker from the TrackerConfig flags: legacy first, then Tnet, else none. trackerType records
 * that choice. Instances are reused across calls, so a TnetTracker's failure count survives
 * switching away and back.
 */
package app.tracking2;

import x7.HostTracker;

public class TrackerManager {

	public static TrackerManager instance;
	public HostTracker tracker;
	public TnetTracker tnetTracker;
	public LegacyTracker legacyTracker;
	public int trackerType = 0; //0 none, 1 TnetTracker, 2 LegacyTracker
	public int overrideType = -1;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TrackerManager getInstance() {
		if (null == instance) {
			instance = new TrackerManager();
		}
		return instance;
	}

	public TrackerManager() {
	}

	/**
	 * This stays zero until the legacy tracker has been selected at least once.
	 */
	public int getCount() {
		int c = 0;
		if (legacyTracker != null) {
			c = legacyTracker.getCount();
		}
		return c;
	}

	public HostTracker selectTracker() {
		if( TrackerConfig.getInstance().isLegacyEnabled() ) {
			if (legacyTracker == null) {
				legacyTracker = new LegacyTracker();
			}
			trackerType = 2;
			tracker = legacyTracker;
		} else if(TrackerConfig.getInstance().isTnetEnabled()){
			if (tnetTracker == null) {
				tnetTracker = new TnetTracker();
			}
			trackerType = 1;
			tracker = tnetTracker;
		} else {
			trackerType = 0;
			tracker = null;
		}
		return tracker;
	}

	public int getOverrideType() {
		return overrideType;
	}

	public int getTrackerType() {
		return trackerType;
	}

	public void flush() {
		TrackerConfig.getInstance().refresh();
	}

	public void setOverrideType(int type) {
		overrideType = type;
	}
}
