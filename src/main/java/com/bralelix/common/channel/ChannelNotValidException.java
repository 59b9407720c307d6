/*
 * Checked, package-private exception for an invalid channel, with the four standard constructors.
 */
package com.bralelix.common.channel;

class ChannelNotValidException extends Exception{
    public ChannelNotValidException() {
        super();
    }

    public ChannelNotValidException(String detailMessage) {
        super(detailMessage);
    }

    public ChannelNotValidException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ChannelNotValidException(Throwable throwable) {
        super(throwable);
    }
}
