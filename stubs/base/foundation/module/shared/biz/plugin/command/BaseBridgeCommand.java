/*
 * Stand-in for the other app version's plug-in bridge (its framework, which no file holds): a
 * command that a plug-in page's bridge call runs, with its callback context and arguments.
 */
package base.foundation.module.shared.biz.plugin.command;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public abstract class BaseBridgeCommand {
    public abstract void execute(CallbackContext callbackContext, Context context, JSONObject args);
}
