/* Stand-in for the prefetch SDK's answer (the maker's, not rebuilt): the data and how it was had. */
package com.taobao.weaver.prefetch;

import java.util.Map;

public class PrefetchDataResponse {
    public Map<String, Object> data;
    public PerformanceData performanceData;
}
