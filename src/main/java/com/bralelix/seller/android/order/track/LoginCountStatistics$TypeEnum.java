/*
 * Enum of four event kinds, login, autologin, logout and kickout, with no fields or methods.
 */
package com.bralelix.seller.android.order.track;

public enum LoginCountStatistics$TypeEnum {

        login,
        autologin,
        logout,
        kickout
    }
