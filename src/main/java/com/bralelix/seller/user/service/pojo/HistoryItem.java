/*
 * Records one remembered account entry: display name, icon, user id, login name (read from and
 * written to JSON as "loginName") and a password, with savePwd saying whether the password was
 * kept.
 */
package com.bralelix.seller.user.service.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Deprecated
public class HistoryItem implements Serializable {
    private static final long serialVersionUID = -2773387176307648839L;

    public String accountName;
    public String icon;

    public long userId;
    @JSONField(name = "loginName")
    public String userName;
    public String pwd;

    public boolean savePwd; // 记录账号时是否同时记录了密码

    /**
     * An entry is valid once it has a non-empty login name; the annotation keeps fastjson from
     * treating this method as a property.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(userName);
    }
}
