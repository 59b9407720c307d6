package com.weltetor.alvinia;

/**
 * The app's identity that the diagnosis's policy request sends: its key and version, and the
 * AMDC host the policy is fetched from.
 */
public class AppInfo2 {
    public String appKey;
    public String appVersion;
    public String amdcHost;
}
