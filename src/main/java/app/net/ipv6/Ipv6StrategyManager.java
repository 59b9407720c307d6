/*
 * Decides whether IPv6 is used and serves the host config when it is. shouldUseIpv6 checks, in
 * order, the local degrade flag, the remote close switch, whether a host is available, and then
 * the network type: 2 always passes, 3 passes only when sampled, and any other type fails. Status
 * reports arriving through onStatus go to handleStatus, which always records them and, on a
 * failure while active, sets the degrade flag and deactivates, so later failures do not record
 * another degrade. The listeners receive config updates only after registerListeners is called.
 */
package app.net.ipv6;

import config.SystemConfigManager;
import tnet.TnetConfig;
import tnet.TnetConfigSource;
import tnet.TnetStatus;

/**
 * 1. 网络类型判断。
 * 2. 服务端下发了关闭ipv6策略，后续不再请求ipv6。
 * 3. 服务端ipv6采样阀值策略，命中采样后，使用ipv6网络，不命中，则不使用ipv6网络。
 * 4. host自定义。
 * 5. 降级策略，ipv6不可用时，本地自动降级。
 */
public class Ipv6StrategyManager implements TnetConfigSource {
	/**
	 * Created lazily by the synchronized getInstance.
	 */
	public static Ipv6StrategyManager instance = null;

	public boolean ipv6Disabled = false; //ipv6降级标记。
	public boolean active = false; //激活后，自动降级标记会生效。

	public CloseDetectIpv6Listener closeDetectListener;
	public SampleIpv6Listener sampleListener;
	public Ipv6TnetHostProvider hostProvider;

	public static synchronized Ipv6StrategyManager getInstance() {
		if (instance == null) {
			instance = new Ipv6StrategyManager();
		}
		return instance;
	}

	public Ipv6StrategyManager() {
		closeDetectListener = new CloseDetectIpv6Listener();
		sampleListener = new SampleIpv6Listener();
		hostProvider = new Ipv6TnetHostProvider();
	}

	@Override
	public TnetConfig getTnetConfig() {
		if (shouldUseIpv6()) {
			return getHostConfig();
		}
		return null;
	}

	public boolean shouldUseIpv6() {
		if (ipv6Disabled) {
			return false;
		}

		//云控
		/** 是否在服务端降级策略中。 */
		if (closeDetectListener.isEnabled()) {
			return false;
		}

		/** 没有可用的host.*/
		TnetConfig ipv6TnetConfig = getHostConfig();
		// This is null when the tnet switch is disabled and no custom host exists.
		if (ipv6TnetConfig == null) {
			return false;
		}

		int networkType = NetworkTypeUtil.getNetworkType();
		if (networkType == 2) {
			//wifi return true
			return true;
		} else if (networkType == 3) {
			//cellular
			return sampleListener.isSampled();
		}
		return false;
	}

	public void registerListeners() {
		SystemConfigManager.getInstance().register("close_detect_ipv6", closeDetectListener);
		SystemConfigManager.getInstance().register("sample_ipv6", sampleListener);
	}

	public final void handleStatus(boolean succ, int statusCode, long cost) {
		//一直记录，不受active影响。
		Ipv6Monitor.recordStatus(succ, statusCode, cost);
		if (!succ) {
			if (active) {
				// Nothing in this class resets this flag, so after a degrade shouldUseIpv6 returns
				// false for the rest of this instance's life.
				ipv6Disabled = true; //标记降级。

				//先关闭active，防止被重复调用。
				setActive(false);

				//不成功的时候，记录降级事件。
				Ipv6Monitor.recordDegrade(statusCode, cost);
			}
		}
	}

	@Override
	public void onStatus(TnetStatus status) {
		if (status == null) {
			return;
		}

		// A null status is ignored, so it is neither recorded nor able to trigger a degrade.
		handleStatus(status.isSuccess(), status.statusCode, status.cost);
	}

	public final TnetConfig getHostConfig() {
		return hostProvider.getAvailableConfig();
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
