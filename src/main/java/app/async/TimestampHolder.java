/*
 * Mutable holder for one long timestamp that starts at 0 and returns to 0 on reset.
 */
package app.async;

public class TimestampHolder {

    public long ts = 0;

    public final long getTimestamp() {
        return ts;
    }

    public final void reset() {
        ts = 0;
    }

    public final void setTimestamp(long timestamp) {
        ts = timestamp;
    }
}
