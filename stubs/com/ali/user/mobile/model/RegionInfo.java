/*
 * Stand-in for the sign-in SDK's region row (a sign-in service, not rebuilt): one country of the
 * country-code list, with its index letter.
 */
package com.ali.user.mobile.model;

public class RegionInfo {
    public String character;
    public boolean isDisplayLetter;
    public String name;
    public String code;
    public String domain;
    public String checkPattern;
    public String pinyin;
}
