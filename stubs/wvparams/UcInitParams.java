// Stand-in for the browser kernel's start parameters (the UC kernel, not rebuilt): what the app
// gives it (library paths, app key and version, cache, debug and log switches, its resource key).
package wvparams;

public class UcInitParams {
    public String soPath;
    public String uc7ZPath;
    public String appKey;
    public String deviceId;
    public String appTag;
    public String appVersion;
    public boolean isEnableCache;
    public boolean openUcDebug;
    public boolean isEnableLog;
    public ResourceInfo resourceInfo;
    public String[] ucSdkAppKeySec;
}
