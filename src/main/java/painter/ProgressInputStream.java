/*
 * Wraps the response body and stamps the statistics with first-read and end-of-stream times.
 */
package painter;

import app.fenlavan.NetworkStatistics;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends FilterInputStream {

    public NetworkStatistics stats;


    public ProgressInputStream(InputStream in, NetworkStatistics stats) {
        super(in);
        this.stats = stats;
    }

    @Override
    public int read(byte[] buffer) throws IOException{
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = 0;
        int byteCount = length;
        //get the first byte
        if (stats.firstByteTimeStamp <= 0) {
            int len = super.read(buffer, offset, length);
            if (len != 0) {
                stats.firstByteTimeStamp = System.currentTimeMillis();
            }
            result = len;
            byteCount = byteCount - len;
            offset = offset + len;
            if (len > 0 && byteCount > 0 && super.available() > 0) {
                len = super.read(buffer, offset, byteCount);
                if (len > 0) {
                    result = result + len;
                }
            }
            return recordReadResult(result);
        }

        return recordReadResult(super.read(buffer, offset, length));
    }

    //record the last time stamp
    public final int recordReadResult(int result) {
        // A negative result marks end of stream, stored in connectTimeStamp.
        if (result < 0) {
            stats.connectTimeStamp = System.currentTimeMillis();
        }

        return result;
    }

}
