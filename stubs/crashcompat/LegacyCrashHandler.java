/*
 * Stand-in for the activity-crash compatibility library's recorder before Android 7: the activity
 * whose lifecycle step threw is finished, found through the token that the main thread's message
 * carries.
 */
package crashcompat;

import android.app.Activity;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class LegacyCrashHandler implements CrashRecorder {
    private static final String TAG = "CrashRecorder";

    @Override
    public void onLaunchError(Message message) {
        finish(message);
    }

    @Override
    public void onResumeError(Message message) {
        finish(message);
    }

    @Override
    public void onPauseError(Message message) {
        finish(message);
    }

    @Override
    public void onStopError(Message message) {
        finish(message);
    }

    /** The token of the activity that the message is about. */
    protected IBinder tokenOf(Message message) throws Exception {
        Object obj = message.obj;
        if (obj instanceof IBinder) {
            return (IBinder) obj;
        }
        Field token = obj.getClass().getDeclaredField("token");
        token.setAccessible(true);
        return (IBinder) token.get(obj);
    }

    protected void finish(Message message) {
        try {
            IBinder token = tokenOf(message);
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getDeclaredMethod("currentActivityThread");
            Object thread = current.invoke(null);
            Field activities = threadClass.getDeclaredField("mActivities");
            activities.setAccessible(true);
            Object record = ((Map<?, ?>) activities.get(thread)).get(token);
            if (record == null) {
                return;
            }
            Field activityField = record.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);
            Activity activity = (Activity) activityField.get(record);
            if (activity != null) {
                activity.finish();
            }
        } catch (Throwable t) {
            Log.e(TAG, "cannot finish the activity of message " + message.what, t);
        }
    }
}
