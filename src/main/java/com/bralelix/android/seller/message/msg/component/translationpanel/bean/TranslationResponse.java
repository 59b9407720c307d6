/*
 * Wraps one nullable TranslationResult, which fastjson maps to and from the JSON key "result".
 */
package com.bralelix.android.seller.message.msg.component.translationpanel.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TranslationResponse implements Serializable {

    private static final long serialVersionUID = 5546146121559963623L;

    @Nullable
    @JSONField(name = "result")
    public TranslationResult result;

}
