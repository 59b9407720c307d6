// Stand-in for the network library's connection strategy (the maker's SDK, not served; obfuscated
// name d_2): the address, protocol and timeouts that a session connects with.
package anet.channel.strategy;

import java.util.List;
import java.util.Map;

public interface d_2 {
    String getIp();

    int getIpType();

    int getIpSource();

    String getCdnType();

    Map<String, String> getAddonHeaders();

    int getPort();

    int getHeartbeat();

    ConnProtocol getProtocol();

    String getIpSortType();

    List<ProxyStrategy> getProxyStrategies();

    String getUnit();

    int getRetryTimes();

    int getConnectionTimeout();

    int getReadTimeout();

    int getStatus();

    boolean isSupportMultiPath();
}
