// Stand-in for the network channel library's connection settings of a session (the maker's SDK,
// not served): a session registered here is never opened, so it holds no settings.
package anet.channel;

public class ConnectionConfig {
}
