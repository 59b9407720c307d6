/*
 * Target type that fastjson fills from one placeholder entry of a system message. It carries the
 * display text, an action url, a select type with extra options, and styling flags such as colour,
 * bold and underline.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.system;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 *
 * 返回内容结构如下：
 * <p>"15224": "[{"contentForBuyer":"sgkxnltworcvaljkfzsp gway vkmysylaiwuffjnn","actionUrlForAZ":"smbqxnqxsvuiohpu kzagaizrxeiuhjohn kcpusxfc","selectExtraInfo":{"12korp9ppdqu0":"lnzvgtvtcthpibcwcjx","j5euqn6anprkw":"xufcqyzqfqejvwbq"},"bold":true}]",</p>
 * <p>"1lsd41":"[{"contentForBuyer": "dqha pusoh", "actionUrlForAZ": "n", "bold": true, "selectType": "txt"}]"</p>
 */
@Keep
public class SystemContentPlaceholder {

    /**
     * Fields are public and mutable so that fastjson can bind JSON keys of the same name to them.
     */
    public String contentForBuyer;
    public String actionUrlForAZ;
    public String selectType;
    public JSONObject selectExtraInfo;
    public String fontColor;//字体颜色值，如"#FF0000"
    public boolean bold;
    public boolean underline;

    /**
     * The JSON key is spelled differently from the field name; this annotation binds the two, so
     * the field can be renamed only if this mapping is kept.
     */
    @JSONField(name="clickUnknowTip")
    public String clickUnknownTip;

}
