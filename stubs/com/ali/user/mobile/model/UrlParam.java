/*
 * Stand-in for the sign-in SDK's web page parameters (a sign-in service, not rebuilt).
 */
package com.ali.user.mobile.model;

public class UrlParam {
    public String url;
    public String ivScene;
    public boolean showSkipButton;
    public String userid;
    public String scene;
    public int site;
}
