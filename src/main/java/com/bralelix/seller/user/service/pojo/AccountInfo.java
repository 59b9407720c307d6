/*
 * Holds a signed-in member's profile as plain public fields, serializable so it can be stored or
 * passed whole; ids default to 0 and guestAccount to false, while isAdmin is kept as a String.
 */
package com.bralelix.seller.user.service.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = -4936188657215493620L;

    public String isAdmin;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    public long memberSeq;
    public long companyId;
    @Nullable
    public String email;
    @Nullable
    public String loginId;
    @Nullable
    public String portraitUrl;
    @Nullable
    public String gender;
    public boolean guestAccount;
    @Nullable
    public String adminSeq;
}
