/*
 * Describes the share API call: the no-argument constructor hands a fixed API name and version
 * "1.0" to LazMtopRequest.
 */
package com.zalnotra.android.share.server;

import com.zalnotra.android.share.network.LazMtopRequest;

public class BuildShareRequest extends LazMtopRequest {

    public static final String API_NAME = "mtop.lazada.share.info.share";

    public static final String API_VERSION = "1.0";

    public BuildShareRequest() {
        super(API_NAME, API_VERSION);
    }
}
