/*
 * Hands a ByteBuffer back to readers through the Rewinder interface. Each rewindAndGet moves the
 * read position back to zero, so every consumer starts from the first byte. The nested factory
 * builds one fetcher per buffer model.
 */
package app.data;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import rewind.Rewinder;

/**
 * data流的一个重要转换因素
 * 如果item的bean class已知是一个ByteBuffer对象
 * 则可以考虑作为数据源进行转换
 */
public class ByteBufferFetcher implements Rewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer data) {
        buffer = data;
    }

    /**
     * Nothing is released here, so the buffer stays owned by whoever supplied it.
     */
    @Override
    public void cleanup() {
        // Do nothing.
    }

    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
    //重置读取位置后返回
        ((Buffer) buffer).position(0);
        // Only the position is reset and the limit is untouched, so a buffer with a shortened
        // limit still reads up to that limit.
        return buffer;
    }

    public static class ByteBufferFetcherFactory
            implements Rewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public Rewinder<ByteBuffer> build(ByteBuffer model) {
            return new ByteBufferFetcher(model);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
