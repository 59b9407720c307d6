/*
 * Moves task-pool callbacks onto the thread of a given Looper. Each notify method packs the tag,
 * the task and an optional error into a MessageObject with its own what code, then dispatches it
 * through the handler built in the constructor. On the Looper's thread, dispatchMessage maps the
 * code back to the matching abstract handle method and then recycles the message.
 */
package taskmanager;

import android.os.Looper;

import app.async.PooledError;
import app.message2.MessageHandler;
import app.message2.MessageObject;
import app.message2.MessageReceiver;
import app.task.SubmitTask;

public abstract class MessageDispatcher implements TaskCallback {

    /**
     * The what codes are 6 for finished, 7 for cancelled, 8 for timed out and 9 for failed; the
     * notify methods and dispatchMessage must keep the same mapping.
     */
    static final int FINISHED = 6;
    private static final int TIME_OUT = 8;
    private static final int FINISHED2 = 7;
    private static final int LOAD_FAILED = 9;

    public MessageReceiver handler;

    public MessageDispatcher(boolean full, Looper looper) {
        initHandler(full, looper);
    }

    @Override
    public final void notifyFinished(String tag, SubmitTask result2) {
        handler.dispatch(MessageObject.obtain(FINISHED, tag, result2, null));
    }

    @Override
    public final void notifyCancelled(String tag, SubmitTask result2) {
        handler.dispatch(MessageObject.obtain(FINISHED2, tag, result2, null));
    }

    @Override
    public final void notifyTimedOut(String tag, SubmitTask result2) {
        handler.dispatch(MessageObject.obtain(TIME_OUT, tag, result2, null));
    }

    @Override
    public final void notifyFailed(String tag, SubmitTask result2, PooledError err) {
        handler.dispatch(MessageObject.obtain(LOAD_FAILED, tag, result2, err));
    }

    /**
     * arg1 carries the tag, arg2 the task and extra the error, which only the failure code fills.
     * An unknown code calls no handler, but its message is still recycled.
     */
    public final void dispatchMessage(MessageObject hm) {
        switch (hm.what) {
            case FINISHED:
                handleFinished((String) hm.arg1, (SubmitTask) hm.arg2);
                break;

            case FINISHED2:
                handleCancelled((String) hm.arg1, (SubmitTask) hm.arg2);
                break;

            case TIME_OUT:
                handleTimedOut((String) hm.arg1, (SubmitTask) hm.arg2);
                break;
            case LOAD_FAILED:
                handleFailed((String) hm.arg1, (SubmitTask) hm.arg2, (PooledError) hm.extra);
                break;
        }

        // The message is recycled right after the switch, so handle methods must not keep it; they
        // get its values as plain arguments.
        hm.recycle();
    }

    public abstract void handleFinished(String tag, SubmitTask result2);

    public abstract void handleTimedOut(String tag, SubmitTask result2);

    public abstract void handleCancelled(String tag, SubmitTask result2);

    public abstract void handleFailed(String tag, SubmitTask result2, PooledError error);

    public final void initHandler(boolean full, Looper looper) {

        handler = new MessageHandler(full, looper) {

            @Override
            public void process(MessageObject msg) {
                MessageDispatcher.this.dispatchMessage(msg);
            }
        };
    }

}
