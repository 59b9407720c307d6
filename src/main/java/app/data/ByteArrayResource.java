/*
 * Wraps a byte array as a Glide Resource so it can move through Glide's engine. Its size is the
 * array length, and recycling does nothing, so the array stays with whoever passed it in.
 */
package app.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        //防止空,啊不,NullPointerException
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        // Glide uses this byte count in its memory accounting; an empty array reports zero.
        return bytes.length;
    }

    @Override
    public void recycle() {
        // no op. byte array can't be recycled.
    }
}
