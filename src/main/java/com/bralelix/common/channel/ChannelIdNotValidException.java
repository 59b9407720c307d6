/*
 * Unchecked, package-private exception for an invalid channel id, with the four standard
 * constructors.
 */
package com.bralelix.common.channel;

class ChannelIdNotValidException extends RuntimeException {
    public ChannelIdNotValidException() {
        super();
    }

    public ChannelIdNotValidException(String detailMessage) {
        super(detailMessage);
    }

    public ChannelIdNotValidException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ChannelIdNotValidException(Throwable throwable) {
        super(throwable);
    }
}
