/* Stand-in for the prefetch SDK's answer listener (the maker's, not rebuilt). */
package com.taobao.weaver.prefetch;

public interface GetPrefetchCallback {
    void onComplete(PrefetchDataResponse response);

    void onError(PrefetchDataResponse response);
}
