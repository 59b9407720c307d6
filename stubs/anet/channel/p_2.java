// Stand-in for the network library's session cache entry (the maker's SDK, not served; obfuscated
// name p_2): only named as the value type of a probe's session cache.
package anet.channel;

public class p_2 {
}
