/*
 * Wraps a non-null InputStream and tallies the bytes its single-byte and array reads return,
 * ignoring the -1 end-of-stream result, so getBytesRead gives the count consumed so far.
 */
package network.abtest;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
    public InputStream stream = null;
    public long bytesRead = 0;

    public CountingInputStream(InputStream stream) {
        if (stream == null) {
            throw new NullPointerException("input stream cannot be null");
        }
        this.stream = stream;
    }

    public int read() throws IOException {
        int value = this.stream.read();
        if (value != -1) {
            this.bytesRead++;
        }
        return value;
    }

    /**
     * Adds the count actually returned, not the length asked for: asking for 100 and getting 40
     * adds 40.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int actual = this.stream.read(buffer, offset, length);
        if (actual != -1) {
            this.bytesRead += (long) actual;
        }
        return actual;
    }

    public long getBytesRead() {
        return this.bytesRead;
    }
}
