// Stand-in for the security SDK's middle-tier component (the maker's SDK, not served).
package com.alibaba.wireless.security.open.middletier;

public interface IMiddleTierGenericComponent {
}
