/*
 * Serializable holder for the fan count string that is parsed from the account widget's JSON
 * model.
 */
package com.global.seller.center.home.widgets.account_info;

import java.io.Serializable;

/**
 * 账号模型
 */
public class AccountInfoEntity implements Serializable {
    public String fansNum;
}
