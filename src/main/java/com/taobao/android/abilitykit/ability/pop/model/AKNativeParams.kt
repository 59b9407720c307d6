/*
 * Builds the parameters for a native pop: after the base parsing it reads an optional
 * fragmentClass from extConfig and guarantees content is non-null.
 */
package com.taobao.android.abilitykit.ability.pop.model

import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.utils.JsonUtil

class AKNativeParams : AKPopParams {
    var fragmentClass: String? = null

    constructor(params: JSONObject?) : super(params) {
        extConfig?.let {
            fragmentClass = JsonUtil.getString(it, "fragmentClass", null)
        }
        if (content == null){
            content = JSONObject(0)
        }
    }
}
