/*
 * Last-resort channel source that always returns "play" without any lookup.
 */
package com.bralelix.common.channel;

public class DefaultChannel extends AbstractChannelProvider {
    @Override
    public String getChannel() {
        return "play";
    }
}
