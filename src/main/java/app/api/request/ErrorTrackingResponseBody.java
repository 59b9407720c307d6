/*
 * Wraps an OkHttp ResponseBody so that an IOException thrown while reading is stored in failure
 * and then rethrown, so a caller can check afterwards whether the read failed. The buffered source
 * is built once in the constructor and returned by every source() call. Content type, length and
 * close go straight to the delegate.
 */
package app.api.request;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and remembers the I/O failure raised while reading its source.
 */
public final class ErrorTrackingResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public final BufferedSource bufferedSource;
    @Nullable public IOException failure;

    public ErrorTrackingResponseBody(ResponseBody delegate) {
        this.delegate = delegate;

        this.bufferedSource = Okio.buffer(new ForwardingSource(delegate.source()) {
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                try {
                    return super.read(sink, byteCount);
                } catch (IOException e) {
                    // The exception is saved before the rethrow, so failure still holds it even if
                    // a caller swallows the exception.
                    failure = e;
                    throw e;
                }
            }
        });
    }
    @Override public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public long contentLength() {
        return delegate.contentLength();
    }

    @Override public BufferedSource source() {
        return bufferedSource;
    }

    @Override
    public void close() {
        delegate.close();
    }
}
