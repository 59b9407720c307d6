/*
 * Opens the quick-reply list screen when a routed action arrives, launching it from the stored
 * activity so that activity receives the result.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;

import com.bralelix.android.seller.message.msg.component.bottomquickreply.QuickReplyListActivity;
import com.global.seller.center.middleware.log.AppLog;

import app.utils.LogUtils;
import message.dispatch.ActionRouter;
import message.dispatch.ActionHandler2;

public class QuickReplyHandler implements ActionHandler2 {

    public Activity activity;
    public String sourceTag;

    public QuickReplyHandler(Activity activity,String sourceTag) {
        this.activity = activity;
        LogUtils.logInfo("SendItemHandler", "card- register eventbus...");
        this.sourceTag = sourceTag;
    }

    @Override
    public boolean handle(ActionRouter.ActionEvent event) {
        try {
            Intent intent = new Intent(activity, QuickReplyListActivity.class);
            // Request code 3 is the code the activity sees in onActivityResult for this launch.
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebug("SendItemHandler", "SendVideoHandler not found valid video intent matcher");
        }
        // Returns true even when the launch throws, so the event always counts as handled.
        return true;
    }
}
