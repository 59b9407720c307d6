package com.zalnotra.android.share.platform.fbpage;

/**
 * The caller's panel that lists the user's Facebook pages; the request hands it on in ShareInfo.
 */
public interface IFBPagePanel {
}
