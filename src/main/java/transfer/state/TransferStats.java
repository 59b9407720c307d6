/*
 * Plain mutable holder of per-transfer figures: label, timing, byte counts, attempts, error code,
 * priority and flags.
 */
package transfer.state;

public class TransferStats {
    public String label;
    public long startTime;
    public long endTime;
    public long durationMs;
    public long bytesSent;
    public long bytesReceived;
    public int attempts;
    public int errorCode;
    public int priority;
    public int flags;
}
