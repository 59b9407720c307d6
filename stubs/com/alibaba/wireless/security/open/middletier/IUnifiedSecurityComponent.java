// Stand-in for the security SDK's request-signing component (the maker's SDK, not served).
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.Map;

public interface IUnifiedSecurityComponent {
    void init(HashMap<String, Object> params) throws SecException;

    /** The security headers for one request, described by the given data. */
    Map<String, String> getSecurityFactors(HashMap<String, Object> data) throws SecException;
}
