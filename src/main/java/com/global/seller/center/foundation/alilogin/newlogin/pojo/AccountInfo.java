/*
 * Serializable holder of account profile fields; NewLoginInfo.convertToLoginInfo copies each of
 * them into LoginInfo.
 */
package com.global.seller.center.foundation.alilogin.newlogin.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    @Nullable
    public String adminSeq;
    public long companyId;
    public String isAdmin;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String email;
    @Nullable
    public String gender;
    @Nullable
    public String portraitUrl;
    public boolean guestAccount;
    public long memberSeq;
    @Nullable
    public String loginId;
}
