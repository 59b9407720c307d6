/*
 * Turns JSON text into filtered lists of TRRule using one shared Gson instance. parsTRRulesFromApi
 * reads a response wrapper and takes body.activities. parseTRRules reads the body directly and
 * returns rules only when activeUser contains this device's ID. Both pass the raw list through
 * getTRRuleList, which drops incomplete rules.
 */
package com.bralelix.android.aeflash.reach

import android.text.TextUtils
import com.bralelix.android.aeflash.utils.Logger2
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.taobao.orange.GlobalOrange
import java.lang.reflect.Type
import org.json.JSONObject

class TRRuleParser {
    /**
     * Keeps only rules with a non-empty activityId and scene and non-null commandObj and
     * fatigueRule; for example, three input rules where one has a blank scene yield a list of two.
     */
    private fun getTRRuleList(tRRules: List<TRRule>): ArrayList<TRRule> {
        val list = ArrayList<TRRule>(tRRules.size)
        for (tRRule in tRRules) {
            if (TextUtils.isEmpty(tRRule.activityId) ||
                TextUtils.isEmpty(tRRule.scene) ||
                tRRule.commandObj == null || tRRule.fatigueRule == null
            ) {
                continue
            }

            list.add(tRRule)
        }
        return list
    }

    /**
     * Returns null when rspData is null or the response lacks activities; Gson parse exceptions
     * reach the caller because nothing here catches them.
     */
    fun parsTRRulesFromApi(rspData: String?): List<TRRule>? {
        var activities: ArrayList<TRRule>? = null

        if (rspData != null) {

            var trRuleResponse: TRRuleResponse?

            trRuleResponse = mGson.fromJson(rspData, TRRuleResponse::class.java)

            val trRules = trRuleResponse?.body?.activities
            if (trRules != null) {
                activities = getTRRuleList(trRules)
            }
        }

        return activities
    }

    fun parseTRRules(data: String?): List<TRRule>? {
        var activities: ArrayList<TRRule>? = null

        if (data != null) {
            var trRuleBody: TRRuleResponseBody? = null
            // Parse failures are logged and leave trRuleBody null, so the method returns null
            // instead of throwing.
            try {
                trRuleBody = mGson.fromJson(data, TRRuleResponseBody::class.java)
            } catch (e: Exception) {
                Logger2.instance.log("TRRuleParser", " on Parse Rule: ", e)
            }

            if (trRuleBody != null) {
                val activeUsers = trRuleBody.activeUser
                // A missing activeUser list yields null, not every rule.
                if (activeUsers != null && activeUsers.contains(GlobalOrange.deviceId)) {
                    val trRules = trRuleBody.activities
                    if (trRules != null) {
                        activities = getTRRuleList(trRules)
                    }
                }
            }
        }

        return activities
    }



    companion object {
        // Gson that turns JSON into org.json.JSONObject values
        var mGson = GsonBuilder().registerTypeAdapter(JSONObject::class.java, object : JsonDeserializer<JSONObject> {
            // Non-object elements such as arrays or strings become an empty JSONObject rather than
            // failing deserialization.
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): JSONObject {
                if (json != null && json.isJsonObject) {
                    return JSONObject(json.toString())
                }
                return JSONObject()
            }
        }).create()

    }

}
