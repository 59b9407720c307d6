/*
 * Describes the account attached to a shop permission result: id, name, avatar, email and its
 * label entries. Validity needs both accountId and accountName non-empty, and
 * ShopPermissionResult.isValid depends on this check.
 */
package com.bralelix.seller.user.service.pojo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAccountInfo implements Serializable {
    private static final long serialVersionUID = 8050186797606024800L;

    @Nullable
    public String accountId;
    @Nullable
    public String accountName;
    @Nullable
    public String avatar;
    @Nullable
    public String accountEmail;

    @Nullable
    public ArrayList<ShopLabelList> labelList;

    @JSONField(deserialize = false, serialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(accountId)
                && !TextUtils.isEmpty(accountName);
    }
}
