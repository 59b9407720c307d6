/*
 * Builds tracking payloads for IM card interactions and reports them through trackMessageClick
 * with source "dx". findMessageVO recovers the message from the tag on the parent of the DX root
 * view. trackImAction turns an event name and positional arguments into a JSON string of action
 * fields, which trackEvent then forwards.
 */
package app.pelrito

import android.view.View
import chat.settings.ImTrackerKt.trackMessageClick
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO
import com.taobao.android.dinamicx.DXRuntimeContext

/**
 * IM 卡片 action 埋点统一入口
 *
 * 业务卡片统一通过 [trackImAction] 上报。
 */
object MessageTracker {

    /**
     * 从 dx runtime 根视图父容器的 tag 中提取 [MessageVO]。
     */
    @JvmStatic
    fun findMessageVO(context: DXRuntimeContext?): MessageVO<*>? {
        // Returns null if any link is missing, the parent is not a View, or its tag is not a
        // MessageVO.
        return context?.rootView?.parent?.let {
            if (it is View) {
                it.tag
            } else {
                null
            }
        }?.let { it as? MessageVO<*> }
    }

    /**
     * 上报卡片交互事件。
     */
    @JvmStatic
    fun trackEvent(messageVO: MessageVO<*>?, eventName: String, props: String?) {
        trackMessageClick(messageVO, "dx", eventName, props)
    }

    /**
     * 生成 actionType/actionApi/actionUrl/params 等埋点字段，提交到 [trackEvent] 统一上报。
     *
     * @param args 传入 null 时表示无扩展参数。语义约定：
     * - eventName=`imTap`：[0] actionUrl
     * - eventName=`imCopy`：[0] text 复制文本
     * - eventName=`imFoucsTap`：[0] apiName, [1] actionCode
     * - eventName=`imOrderConfirmTap`：[0] actionCode, [1] apiName
     */
    @JvmStatic
    fun trackImAction(messageVO: MessageVO<*>?, eventName: String, args: Array<Any?>?) {
        val json = JSONObject()
        var actionType: String? = null
        var actionApi: String? = null
        var actionUrl: String? = null
        var params: String? = null
        when (eventName) {
            "imTap" -> {
                // Yields the first argument as a string, or null when args is null, empty or holds
                // null there, so no actionUrl key is written.
                actionUrl = kotlin.run {
                    args?.getOrNull(0)?.let {
                        return@run it.toString()
                    }

                    return@run null
                }
            }
            "imCopy" -> {
                actionType = "copy"
                // Stores the raw copied object, not its string form; a missing argument becomes an
                // empty string.
                json.put("txt", args?.getOrNull(0) ?: "")
            }
            "imFoucsTap" -> {
                actionApi = kotlin.run {
                    args?.getOrNull(0)?.let {
                        return@run it.toString()
                    }

                    return@run null
                }
                // Always yields a JSON object string, "{}" when there is no action code, so params
                // is written even without args.
                params = kotlin.run {
                    val actionCode = args?.getOrNull(1)?.let {
                        return@let it.toString()
                    }

                    val map = JSONObject()
                    if (!actionCode.isNullOrEmpty()) {
                        map.put("actionCode", actionCode)
                    }
                    return@run map.toString()
                }
            }
            "imOrderConfirmTap" -> {
                // Argument order is swapped here: args ["C1", "api.x"] yield actionApi "api.x" and
                // params {"actionCode":"C1"}.
                actionApi = kotlin.run {
                    args?.getOrNull(1)?.let {
                        return@run it.toString()
                    }

                    return@run null
                }
                params = kotlin.run {
                    val actionCode = args?.getOrNull(0)?.let {
                        return@let it.toString()
                    }

                    val map = JSONObject()
                    if (!actionCode.isNullOrEmpty()) {
                        map.put("actionCode", actionCode)
                    }
                    return@run map.toString()
                }
            }
        }
        // Only non-null fields are written; an unknown event name leaves json empty, so "{}" is
        // still reported.
        if (null != actionType) {
            json.put("actionType", actionType)
        }
        if (null != actionApi) {
            json.put("actionApi", actionApi)
        }
        if (null != actionUrl) {
            json.put("actionUrl", actionUrl)
        }
        if (null != params) {
            json.put("params", params)
        }
        trackEvent(messageVO, eventName, json.toString())
    }
}
