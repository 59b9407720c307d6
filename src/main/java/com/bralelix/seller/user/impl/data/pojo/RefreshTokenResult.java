/*
 * Holds the new access token, the refresh token and the access-token lifetime returned by a token
 * refresh.
 */
package com.bralelix.seller.user.impl.data.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * 调用刷新 token 接口的 return result
 */
public class RefreshTokenResult implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private static final long serialVersionUID = -3754204710213690670L;

    public String accessToken;
    public String refreshToken;
    public long accessTokenTimeOut; //过期时间，秒

    /**
     * The JSONField exclusion keeps fastjson from treating this check as a "valid" property.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isValid() {
        if (InstrumentAPI.support($surgeonFlag,"455805380")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("455805380",new Object[]{this})).booleanValue();
        }

        // Both tokens must be non-empty and the lifetime positive. A timeout of 0 or a null
        // refreshToken makes the result invalid.
        return !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(refreshToken)
                && accessTokenTimeOut > 0
                ;
    }
}
