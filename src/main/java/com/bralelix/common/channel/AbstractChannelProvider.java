/*
 * Base type for channel providers; it adds nothing to the interface.
 */
package com.bralelix.common.channel;

public abstract class AbstractChannelProvider implements ChannelProvider {
}
