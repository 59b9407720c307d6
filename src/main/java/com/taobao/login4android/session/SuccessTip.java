/*
 * Plain holder of title, content and submit text, referenced by InternalSession.mSuccessTip.
 */
package com.taobao.login4android.session;

public class SuccessTip {
    public String title;
    public String submitText;
    public String content;
}
