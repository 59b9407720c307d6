/*
 * A Serializable menu entry with icon, title, version, and an action plus its actionUrl; @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ExtendMenuItem implements Serializable {

    // 菜单展示的图标，图片地址
    public String icon;

    // 菜单展示名称
    public String title;

    // 菜单动作
    public String action;

    // 版本号
    public int version;

    // 菜单action所需要的参数
    public String actionUrl;
}
