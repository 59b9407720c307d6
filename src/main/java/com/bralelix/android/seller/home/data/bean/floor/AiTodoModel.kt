package com.bralelix.android.seller.home.data.bean.floor

import androidx.annotation.Keep
import androidx.annotation.StringDef
import app.util2.getIntOrDefault
import com.alibaba.fastjson.JSONObject
import java.util.ArrayList
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 代办
 *
 */
@Keep
class AiTodoModel : FloorModel() {

    /**
     * 最大显示的代办项
     */
    @JvmField
    var maxItemCount: Int = 0

    /**
     * Tabs of this floor, each shaped the way TabItem.parse builds it; null until assigned.
     */
    @JvmField
    var subs: List<TabItem>? = null

    @JvmField
    var value: String? = null

    companion object {

        /** 待办级别 紧急 */
        const val LEVEL_URGENT = "P0"

        /** 待办级别  警告 */
        const val LEVEL_WARNING = "P1"

        /** 待办级别  建议*/
        const val LEVEL_RECOMMEND = "P2"

        /** Action 样式，小按钮 */
        const val ACTION_VIEW_TYPE_OUTLINE = "outline"

        /** Action样式，大按钮 */
        const val ACTION_VIEW_TYPE_FULL = "full"

        /** ACTION CODE DO */
        const val ACTION_CODE_DO = "do"

        /** ACTION CODE IGNORE */
        const val ACTION_CODE_IGNORE = "ignore"
    }

    /**
     * One button of a tab. The annotations on code and viewType only guide lint, so parse stores
     * whatever string the JSON holds.
     */
    @Keep
    class Action {
        @ActionCode
        @JvmField
        var code: String? = null

        @ActionViewType
        @JvmField
        var viewType: String? = null

        @JvmField
        var title: String? = null

        @JvmField
        var url: String? = null

        companion object {
            @JvmStatic
            fun parse(jsonObject: JSONObject): Action {
                val item = Action()

                // Each getString yields null when the key is absent, so any of these four fields
                // can stay null.
                item.code = jsonObject.getString("code")
                item.title = jsonObject.getString("title")
                item.viewType = jsonObject.getString("viewType")
                item.url = jsonObject.getString("url")
                return item
            }
        }
    }

    @Keep
    class TodoItem {
        /**
         * Defaults to the suggestion level P2, which parse also uses when "level" is missing.
         */
        @Level
        @JvmField
        var level: String = LEVEL_RECOMMEND

        @JvmField
        var desc: String? = null

        @JvmField
        var value: Int = 0

        companion object {
            @JvmStatic
            fun parse(jsonObject: JSONObject): TodoItem {
                val item = TodoItem()
                // Upper-casing lets "p0" match LEVEL_URGENT. A missing level gives null and falls
                // back to P2, while an unknown value such as "p3" is kept as "P3".
                val t = jsonObject.getString("level")?.uppercase()
                item.level = t ?: LEVEL_RECOMMEND
                item.desc = jsonObject.getString("desc")

                item.value = jsonObject.getIntOrDefault("value", 0)
                return item
            }
        }
    }

    @Keep
    class TabItem {
        @JvmField
        var title: String? = null

        @JvmField
        var value: Int = 0

        @JvmField
        var ids: Array<String>? = null

        @JvmField
        var todo: List<TodoItem>? = null

        @JvmField
        var action: List<Action>? = null

        companion object {
            @JvmStatic
            fun parse(jsonObject: JSONObject): TabItem {
                val item = TabItem()
                val jArrayIds = jsonObject.getJSONArray("ids")
                // A missing "ids" array leaves ids null rather than empty; otherwise each element
                // is read as a string, in order.
                if (jArrayIds != null) {
                    val t = Array<String>(jArrayIds.size) { j ->
                        jArrayIds.getString(j)
                    }
                    item.ids = t
                }

                item.title = jsonObject.getString("title")
                item.value = jsonObject.getIntOrDefault("value", 0)

                val jArraySubs = jsonObject.getJSONArray("todo")
                if (jArraySubs != null) {
                    val t = ArrayList<TodoItem>(jArraySubs.size)

                    for (j in 0 until jArraySubs.size) {

                        val subItem = jArraySubs.getJSONObject(j)
                        if (subItem != null) {
                            t.add(TodoItem.parse(subItem))
                        }

                    }
                    item.todo = t
                }

                val jArrayActions = jsonObject.getJSONArray("action")
                if (jArrayActions != null) {
                    val t = ArrayList<Action>(jArrayActions.size)

                    for (j in 0 until jArrayActions.size) {

                        val actionItem = jArrayActions.getJSONObject(j)
                        if (actionItem != null) {
                            t.add(Action.parse(actionItem))
                        }
                    }
                    item.action = t
                }
                return item
            }
        }
    }

    /**
     * Source retention means these annotations are checked only by tooling, never at runtime.
     */
    @StringDef(LEVEL_URGENT, LEVEL_WARNING, LEVEL_RECOMMEND)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Level

    /**
     * Action 行为定义
     * do - 即 做这件事
     * ignore - 这个件事不用做
     */
    @StringDef(ACTION_CODE_DO, ACTION_CODE_IGNORE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ActionCode

    /**
     * Action 的样式
     * outline - 线性轮廓按钮
     * full - 充满的按钮
     */
    @StringDef(ACTION_VIEW_TYPE_OUTLINE, ACTION_VIEW_TYPE_FULL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ActionViewType
}
