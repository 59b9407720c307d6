/*
 * Describes one clickable span inside system message text: its start index and length, its text,
 * its target url, a tracking key, a colour and an action string.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.system;

import java.io.Serializable;

public class ActivePart implements Serializable{
    public int index;
    public int length;
    public String text;
    public String url;
    public String utKey; //ut用的Key
    /**
     * This default applies only through the no-argument constructor; the other two constructors
     * always overwrite it with their color argument.
     */
    public int color = 0xFFFF5000;//超链接颜色
    public String sys_action;

    public ActivePart() {
    }

    /**
     * Leaves utKey and sys_action null.
     */
    public ActivePart(int index, int length, String text, String url, int color) {
        this.index = index;
        this.length = length;
        this.text = text;
        this.url = url;
        this.color = color;
    }


    public ActivePart(int index, int length, String text, String url, int color,String sys_action) {
        this.index = index;
        this.length = length;
        this.text = text;
        this.url = url;
        this.color = color;
        this.sys_action = sys_action;
    }

}
