@file:JvmName("ResultResponseKt")

package com.bralelix.android.seller.message.data.model.resp

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** Builds the type ResultResponse<this> for Gson parsing. */
fun Type.toResultType(): Type {
    // E.g. SubmitFeedbackResp::class.java.toResultType() gives ResultResponse<SubmitFeedbackResp>.
    return TypeToken.getParameterized(ResultResponse::class.java, this).getType()
}
