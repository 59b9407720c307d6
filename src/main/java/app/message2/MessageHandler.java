/*
 * Routes MessageObject instances either straight to the subclass's process method or through an
 * Android Handler bound to a given Looper, so that process then runs on that Looper's thread.
 * dispatch picks the route, sendToHandler wraps the object in an android Message, and
 * handleMessage unwraps it on the Looper side.
 */
package app.message2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log2.StatsReporter;

public abstract class MessageHandler implements Handler.Callback, MessageReceiver {

    public Handler handler;

    public boolean useHandler = false;

    public MessageHandler() {
        StatsReporter.recordHit(getClass().getSimpleName());
    }

    /**
     * With useHandler false no Handler is created, and dispatch processes every message inline on
     * the caller's thread.
     */
    public MessageHandler(boolean useHandler, Looper looper) {
        this();
        this.useHandler = useHandler;
        if (useHandler) {
            handler = new Handler(looper, this);
        }
    }

    @Override
    public final void dispatch(MessageObject msg) {
        if (useHandler && handler != null) {
            sendToHandler(msg);
        }else{
            process(msg);
        }
    }


    public final void sendToHandler(MessageObject obj) {
        Looper looper = handler.getLooper();
        // A message is dropped without notice once the Looper's thread is no longer alive.
        if (looper == null || !looper.getThread().isAlive()) {
            return;
        }
        Message message = Message.obtain();
        message.obj = obj;
        handler.sendMessage(message);

    }

    @Override
    public final boolean handleMessage(Message msg) {
        process((MessageObject) msg.obj);
        // Returning true tells the Handler the message has been consumed.
        return true;
    }

}
