/*
 * Declares one lookup from a host name to its addresses; implementations may throw any Exception.
 */
package dns;

import java.net.InetAddress;
import java.util.List;

public interface DnsResolver {

    List<InetAddress> resolve(String host) throws Exception;
}
