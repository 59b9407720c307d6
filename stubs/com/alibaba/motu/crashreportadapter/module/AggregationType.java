// Stand-in for the crash reporter adapter's aggregation type (the maker's crash reporting SDK, not
// rebuilt): the type that a crash report's config holds; no caller names a value.
package com.alibaba.motu.crashreportadapter.module;

public enum AggregationType {
}
