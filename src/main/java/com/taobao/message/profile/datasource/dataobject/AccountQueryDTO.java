/*
 * Query key that names one account by user type and user id.
 */
package com.taobao.message.profile.datasource.dataobject;

import androidx.annotation.NonNull;

public class AccountQueryDTO {

    private int userType;

    @NonNull private String userId;

    public AccountQueryDTO(int userType, @NonNull String userId) {
        this.userType = userType;
        this.userId = userId;
    }

    /**
     * Equality and hashCode use only userId, so two queries with the same id but different types
     * are equal and collapse into one entry in a set.
     */
    @Override public boolean equals(Object obj) {
        if (!(obj instanceof AccountQueryDTO)) {
            return false;
        }
        AccountQueryDTO accountQueryDTO = (AccountQueryDTO) obj;
        return this.userId.equals(accountQueryDTO.userId);
    }

    /**
     * Builds a type-first key; for example, type 3 and id "abc" give "3_abc".
     */
    public static String getUniqueKey(@NonNull String userId, int userType) {
        return userType + "_" + userId;
    }

    @NonNull public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    @Override public int hashCode() {
        return userId.hashCode();
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
