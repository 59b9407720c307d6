// Stand-in for the browser kernel's resource key (the UC kernel, not rebuilt): its app id and secret.
package wvparams;

public class ResourceInfo {
    public final String appId;
    public final String appSecret;

    public ResourceInfo(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
