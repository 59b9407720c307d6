// Stand-in for the security SDK's flow-control component (the maker's SDK, not served).
package com.alibaba.wireless.security.open.middletier.fc;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

import java.util.Map;

public interface IFCComponent {
    void setUp(Context context, Map<String, Object> extraInfo) throws SecException;

    String getFCPluginVersion();
}
