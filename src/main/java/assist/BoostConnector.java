/*
 * Capability that opens a connection to a host and port with a protocol, optionally with a
 * priority.
 */
package assist;

import anet.channel.assist.ICapability;
import anet.channel.assist.ISocketBoostCapability;

public interface BoostConnector extends ICapability {
    void connect(String host, int port, @ISocketBoostCapability.Protocol.Definition int protocol);

    void connectWithPriority(String host, int port, @ISocketBoostCapability.Protocol.Definition int protocol, @ISocketBoostCapability.Priority.Definition int priority);
}
