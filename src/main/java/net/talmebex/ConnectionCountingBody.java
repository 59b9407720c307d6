/*
 * Wraps an OkHttp response body so that finishing with it gives one slot back to
 * ConnectionLimiter. Length and type come straight from the wrapped body. source() wraps the
 * wrapped body's stream in a CountingSource and keeps it in countingSource. That source releases
 * the slot when a read reports the end or throws, or when it is closed, and closing the body
 * releases through it as well. The closed flag lives on the outer body, so every one of these
 * paths checks the same flag before releasing.
 */
package net.talmebex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ConnectionCountingBody extends ResponseBody {
    public ResponseBody delegate;
    /**
     * The id handed to ConnectionLimiter.releaseSlot when the body is done.
     */
    public final int connectionId;
    public boolean closed;
    public CountingSource countingSource;
    public ConnectionCountingBody(ResponseBody body, int connectionId) {
        this.closed = false;
        this.delegate = body;
        this.connectionId = connectionId;
    }

    @Override
    public void close() {
        if (InstrumentAPI.support($surgeonFlag, "-984869401")) {
            $surgeonFlag.surgeon$dispatch("-984869401", new Object[]{this});
            return;
        }
        // release() checks closed, so closing after the stream has already ended does not free a
        // second slot.
        super.close();
        countingSource.release();
    }

    @Override
    public long contentLength() {
        if (InstrumentAPI.support($surgeonFlag, "618218420")) { return (Long) $surgeonFlag.surgeon$dispatch("618218420", new Object[]{this}); }
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        if (InstrumentAPI.support($surgeonFlag, "10066751")) { return (MediaType) $surgeonFlag.surgeon$dispatch("10066751", new Object[]{this}); }
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        if (InstrumentAPI.support($surgeonFlag, "395102650")) { return (BufferedSource) $surgeonFlag.surgeon$dispatch("395102650", new Object[]{this}); }
        // Each call builds a new CountingSource and overwrites countingSource, so close() releases
        // through the latest one; all of them share the outer closed flag.
        return Okio.buffer(countingSource = new CountingSource(delegate.source()));
    }

    public class CountingSource extends ForwardingSource {
        private static transient ISurgeon $surgeonFlag;

        public CountingSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long s) throws IOException {
            if (InstrumentAPI.support($surgeonFlag, "-2002681517")) { return (Long) $surgeonFlag.surgeon$dispatch("-2002681517", new Object[]{this, sink, s}); }
            try {
                long res = super.read(sink, s);
                // Okio returns -1 at the end of the stream; a result of 0 is also treated as
                // finished here.
                if(res <= 0) {
                    release();
                }
                return res;
            }catch (Throwable e) {
                // Any failure, including an Error, frees the slot before it is rethrown, so a
                // broken download does not keep the slot.
                release();
                throw e;
            }
        }

        @Override
        public void close() throws IOException {
            if (InstrumentAPI.support($surgeonFlag, "1481977901")) {
                $surgeonFlag.surgeon$dispatch("1481977901", new Object[]{this});
                return;
            }
            super.close();
            release();
        }

        // Reports the finished connection to the limiter only once
        public final void release() {
            if (InstrumentAPI.support($surgeonFlag, "-1428020630")) {
                $surgeonFlag.surgeon$dispatch("-1428020630", new Object[]{this});
                return;
            }
            // Check-then-set on a plain field: the first call frees the slot and flips closed, and
            // later calls find it set and do nothing.
            if (!closed) {
                ConnectionLimiter.getInstance().releaseSlot(connectionId);
                closed = true;
            }
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
