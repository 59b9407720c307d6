/*
 * Holds the downloadUrl that GetDownloadToken passes to its listener on success.
 */
package com.bralelix.android.seller.message.im.opensdk.aus.downloadtoken;

import network.MtopRequest2;

public class GetDownloadTokenResponseData implements MtopRequest2 {

    public String downloadUrl;

}
