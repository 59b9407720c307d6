/* Stand-in for the mini-app runtime's navigation check answer (the maker's runtime, which no file holds): whether the target may be opened ("true"), its name and its url. */
package com.taobao.windmill.bundle.network.request.safe;

import java.io.Serializable;

public class NavSafeInfoModel implements Serializable {
    public String safe;
    public String appName;
    public String appUrl;
}
