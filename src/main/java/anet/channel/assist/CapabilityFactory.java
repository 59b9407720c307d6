/*
 * Looks up the capability object that matches an integer capability type code.
 */
package anet.channel.assist;

public interface CapabilityFactory {
    ICapability getCapability(@ICapability.Definition int capabilityType);
}
