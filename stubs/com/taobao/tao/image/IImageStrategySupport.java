// Stand-in for the image-strategy SDK's host interface (the maker's SDK, which no registry serves):
// the app's remote config, WebP support and network state.
package com.taobao.tao.image;

public interface IImageStrategySupport {
    String getConfigString(String group, String key, String defaultVal);

    boolean isSupportWebP();

    boolean isNetworkSlow();
}
