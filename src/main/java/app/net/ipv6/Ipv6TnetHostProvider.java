/*
 * Builds the IPv6 tnet config by starting from a default host with type 1 and then applying
 * "host:port" overrides, first from app config and then from shared preferences. When both parse,
 * the shared-preferences value wins because it is applied last. A non-empty override sets
 * hasCustomHost, which makes getAvailableConfig ignore the tnet switch's disabled state. Any error
 * while reading or parsing the overrides is swallowed and the earlier values are kept.
 */
package app.net.ipv6;

import android.content.Context;
import android.text.TextUtils;

import runtime.AnalyticsRuntime;
import tnet.TnetConfig;
import tnet.TnetSwitch;
import util.AppConfigUtil;
import util.SharedPrefsUtil;

public class Ipv6TnetHostProvider {
	/** 如果有自定义的，则需要删除降级策略。 */
	public boolean hasCustomHost = false;
	/** 默认tnet域名。 */
	public TnetConfig tnetConfig;

	public Ipv6TnetHostProvider() {
		/** 默认的ipv6 host，如果有自定义的，则需要删除降级策略。 */
		tnetConfig = new TnetConfig();
		tnetConfig.setHost(
				"v6-collector.example"
		);
		tnetConfig.setType(1);

		try {
			Context context = AnalyticsRuntime.getInstance().getContext();
			String customIpv6Host = AppConfigUtil.getConfig(context, "utanalytics_tnet_host_port_ipv6");
			if (!TextUtils.isEmpty(customIpv6Host)) {
				// A non-empty value sets the flag even if it later fails to parse.
				hasCustomHost = true;
			}
			parseHostPort(customIpv6Host);
			String customIpv6HostFromSP = SharedPrefsUtil.getString(context, "utanalytics_tnet_host_port_ipv6");
			if (!TextUtils.isEmpty(customIpv6HostFromSP)) {
				hasCustomHost = true;
			}
			parseHostPort(customIpv6HostFromSP);
		} catch (Throwable e) {
		}
	}

	public TnetConfig getAvailableConfig() {
		if (hasCustomHost) {
			return tnetConfig;
		}

		TnetSwitch switcher = TnetSwitch.getInstance();
		if (switcher.isDisabled()) {
			return null;
		}
		return tnetConfig;
	}

	public final synchronized void parseHostPort(String hostPort) {
		if (!TextUtils.isEmpty(hostPort)) {
			hostPort = hostPort.trim();
			// The split happens at the first colon, so "host:8080" gives host "host" and port
			// 8080.
			int index = hostPort.indexOf(":");
			if (index != -1) {
				String host = hostPort.substring(0, index);
				String port = hostPort.substring(index + 1, hostPort.length());
				// A non-numeric port throws NumberFormatException, which the constructor swallows.
				int portVal = Integer.parseInt(port);
				// An empty host or a port of zero or less leaves the config unchanged.
				if (!TextUtils.isEmpty(host) && portVal > 0) {
					tnetConfig.setHost(host);
					tnetConfig.setPort(portVal);
				}
			}
		}
	}
}
