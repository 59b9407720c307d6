// Stand-in for the painter library's byte buffer pool (the maker's image library): hands out
// reusable byte arrays (one kept a size) and output streams for reading image data.
package pool;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class BufferPool {
    private static final BufferPool instance = new BufferPool();
    private final Map<Integer, ArrayDeque<byte[]>> free = new HashMap<>();

    public static BufferPool getInstance() {
        return instance;
    }

    public synchronized byte[] obtainBuffer(int size) {
        ArrayDeque<byte[]> kept = free.get(size);
        byte[] buffer = kept != null ? kept.poll() : null;
        return buffer != null ? buffer : new byte[size];
    }

    public synchronized void recycleBuffer(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        ArrayDeque<byte[]> kept = free.get(buffer.length);
        if (kept == null) {
            kept = new ArrayDeque<>();
            free.put(buffer.length, kept);
        }
        if (kept.isEmpty()) {
            kept.push(buffer);
        }
    }

    public ByteArrayOutputStream obtainStream() {
        return new ByteArrayOutputStream();
    }
}
