/* Stand-in for the mini-app runtime's share service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface IWMLShareService {
    void share(Context context, WMLShareInfo shareInfo, IWMLShareListener listener);

    class WMLShareInfo {
        public String frameType;
        public String appDesc;
        public String appKey;
        public String appLogo;
        public String appName;
        public String appVersion;
        public String appId;
        public String shareType;
        public String title;
        public String imageUrl;
        public String url;
        public String path;
        public String description;
        public Map<String, Object> extraParams;
        public List<String> targets;
        public int from;
    }

    interface IWMLShareListener {
        void onShare();

        void onFail(int errorCode, String errorMessage);

        void onShareFinish(boolean isSuccess);
    }
}
