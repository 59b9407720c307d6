// Stand-in for the security SDK's flow-control component (the maker's SDK, not served).
package com.alibaba.wireless.security.open.middletier.fc;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.Map;

public interface IFCComponent {
    enum ResponseHeaderType {
        KVO, KVL
    }

    void setUp(Context context, Map<String, Object> extraInfo) throws SecException;

    String getFCPluginVersion();

    /** Whether an answer with this status and these headers asks for a flow-control challenge. */
    boolean needFCProcessOrNot(int statusCode, HashMap<String, Object> headers, ResponseHeaderType type) throws SecException;

    void processFCContent(int statusCode, HashMap<String, Object> headers, IFCActionCallback callback, ResponseHeaderType type) throws SecException;
}
