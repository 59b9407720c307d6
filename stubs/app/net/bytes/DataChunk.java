// Stand-in for the network library's body chunk (the maker's SDK, not served): a piece of a
// response body as it arrives.
package app.net.bytes;

public class DataChunk {
    public final byte[] buffer;
    public final int length;

    public DataChunk(byte[] buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return length;
    }
}
