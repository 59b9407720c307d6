/*
 * Stand-in for the sign-in SDK's register parameters (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.model;

import java.io.Serializable;

public class RegistParam implements Serializable {
    public String registAccount;
}
