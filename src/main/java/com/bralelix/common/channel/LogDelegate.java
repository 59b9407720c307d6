/*
 * Local name for the shared service log delegate interface.
 */
package com.bralelix.common.channel;

public interface LogDelegate extends com.bralelix.service.utils.Logger2.LogDelegate {
}
