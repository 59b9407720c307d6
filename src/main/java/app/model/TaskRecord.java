/*
 * Mutable data holder with public fields and no behaviour; unset fields stay null, false or zero.
 */
package app.model;

public class TaskRecord {
	public String version;
	public boolean enabled;
	public int retryCount;
	public long timestamp;
	public long expireTime;
	public int priority;
	public String url;
	public String path;
	public String token;
	
	public String name;
}
