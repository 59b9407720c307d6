// Stand-in for the network library's proxy entry of a strategy (the maker's SDK, not served): only
// named as the element of a strategy's proxy list, which the probe leaves empty.
package anet.channel.strategy;

public class ProxyStrategy {
}
