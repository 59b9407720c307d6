/*
 * Mutable per-request state keyed by id; only id and url are set at construction.
 */
package app.log2;

public class RequestRecord {
    public int attempts;
    public long elapsed;
    public boolean active;
    public String detail;
    public String extra;
    public String id;
    public String url;

    public RequestRecord(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
