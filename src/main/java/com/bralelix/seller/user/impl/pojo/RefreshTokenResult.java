/*
 * Serializable token pair with a timeout value, where isValid treats the result as usable only
 * when both tokens are non-empty and the timeout is above zero.
 */
package com.bralelix.seller.user.impl.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RefreshTokenResult implements Serializable {

    private static final long serialVersionUID = -3754204710213690670L;

    /**
     * 过期时间
     */
    public long accessTokenTimeOut;

    public String accessToken;

    public String refreshToken;

    /**
     * Excluded from fastjson in both directions, so this getter-style method is not written out or
     * read back as a "valid" property.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)
                && accessTokenTimeOut > 0;
    }
}
