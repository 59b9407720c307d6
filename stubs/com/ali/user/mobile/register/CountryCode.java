/*
 * Stand-in for the sign-in SDK's country code (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.register;

public class CountryCode {
    public String name;
    public String code;
    public String domain;
    public String checkPattern;
    public String pinyin;
}
