/*
 * Holds only the media type and length given to the constructor, so that metadata stays available,
 * while source() always throws IllegalStateException.
 */
package app.api.request;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * Carries only the content type and length of a body; its content cannot be read.
 */
public final class RawResponseBody extends ResponseBody {
    /**
     * May be null; contentType() then returns null.
     */
    @Nullable public final MediaType contentType;
    public final long contentLength;

    public RawResponseBody(@Nullable MediaType contentType, long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override public MediaType contentType() {
        return contentType;
    }

    @Override public long contentLength() {
        return contentLength;
    }

    @Override public BufferedSource source() {
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
