/*
 * Message payload carrying an int code and three untyped values, handed out by obtain from the
 * shared static POOL and given back to it by recycle. obtain sets every field whether the object
 * is new or reused, and recycle clears them first. A caller must therefore stop using an object
 * once it has recycled it.
 */
package app.message2;

import androidx.core.util.h_2;

import app.log2.StatsReporter;

/**
 * 消息对象
 */
public class MessageObject {

    public static h_2<MessageObject> POOL = new h_2<>(20);
    public static boolean poolEnabled = true;
    public int what;

    public Object arg2;
    public Object extra; //额外的参数
    public Object arg1; //可以是任何实际的数据对象，数据类的最终父类都符合这个Object类型

    public MessageObject() {
        StatsReporter.recordHit("OptMsgObj");
    }

    public static MessageObject obtain(int what, Object arg1, Object arg2, Object extra) {

        StatsReporter.recordStart("MsgObject --acquire");
        MessageObject msg = null;

        // 先确保有对象用
        if (poolEnabled) {
            // When poolEnabled is false or POOL.acquire() yields null, a new object is made. The
            // four fields are then set either way.
            msg = POOL.acquire();
        }
        if (msg == null) {
            msg = new MessageObject();
        } else {
            // Counted only when a pooled object is reused.
            StatsReporter.recordMiss("OptMsgObj");
        }

        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.extra = extra;
        msg.what = what;
        StatsReporter.flushCounters();
        return msg;
    }

    public final void clear() {
        arg1 = null;
        arg2 = null;
        extra = null;
        // -1 marks a cleared message, so stale codes are not carried into the next obtain.
        what = -1;
    }

    public void recycle() {
        clear();
        if (poolEnabled) {
            // When pooling is off the cleared object is simply left for the garbage collector.
            POOL.release(this);
        }
    }

    public static MessageObject obtain(int what, Object arg1, Object arg2) {
        return obtain(what, arg1, arg2, null);
    }
}
