/*
 * Pairs a token with its expiration value; isFailure is true for a null or empty token or an
 * expiration not above c.b().
 */
package com.taobao.windmill.bundle.wopc.model;

import android.text.TextUtils;

import java.io.Serializable;

import q.e.f.c;

public class WopcAccessToken implements Serializable {

    public String accessToken;
    public long expirationTime;

    public boolean isFailure() {
        return TextUtils.isEmpty(accessToken) || expirationTime <= c.b();
    }
}
