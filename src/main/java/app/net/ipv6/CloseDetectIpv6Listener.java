/*
 * Tracks the "close_detect_ipv6" config switch by reading its value once on construction and again
 * on each change callback. The enabled flag becomes true only for "1", compared
 * case-insensitively.
 */
package app.net.ipv6;

import android.text.TextUtils;

import config.SystemConfigManager;
import util.AppLogger;

public class CloseDetectIpv6Listener implements SystemConfigManager.ConfigChangeListener {
	public boolean enabled = false;

	public CloseDetectIpv6Listener() {
		String value = SystemConfigManager.getInstance().get("close_detect_ipv6");
		parseConfig(value);
	}

	public final void parseConfig(String value) {
		AppLogger.debug("CloseDetectIpv6Listener", "parseConfig value", value);
		// An empty or null value keeps the previous flag instead of resetting it.
		if (!TextUtils.isEmpty(value)) {
			if ("1".equalsIgnoreCase(value)) {
				enabled = true;
			} else {
				enabled = false;
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void onChange(String key, String value) {
		parseConfig(value);
	}
}
