/*
 * Capability with a single activate action.
 */
package assist;

import anet.channel.assist.ICapability;

public interface Activator extends ICapability {
    void activate();
}
