/*
 * Capability that can be reset and switched on or off.
 */
package assist;

import anet.channel.assist.ICapability;

public interface ToggleCapability extends ICapability {
    void reset();

    void setEnabled(boolean enabled);
}
