/*
 * A toast request that is consumed once and holds either literal text or a string resource id.
 * useMsgId records which one to use, and getMessage resolves it against a Context. The
 * one-argument constructors default the type to INFO, and every constructor ends in the private
 * one.
 */
package app.event.consume;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.common.util.ToastUtil;

public class ToastMessage implements Consumable {
    /**
     * Instrumentation hook: a supported key routes the method to surgeon$dispatch instead of its
     * body.
     */
    private static transient ISurgeon $surgeonFlag;


    public final String message;

    @StringRes
    public final int msgId;

    public final boolean useMsgId;

    /**
     * Only the one-argument constructors supply INFO. The two-argument ones store whatever type is
     * passed, including null.
     */
    public ToastUtil.ToastType type;//default:info

    /**
     * Private, so the only way it becomes true is setConsumed. Nothing resets it.
     */
    private boolean mConsumed;

    public ToastMessage(@StringRes int msgId) {
        this(msgId, ToastUtil.ToastType.INFO);
    }

    public ToastMessage(@StringRes int msgId, ToastUtil.ToastType type) {
        this(null, msgId, true, type);
    }

    public ToastMessage(String message) {
        this(message, ToastUtil.ToastType.INFO);
    }

    public ToastMessage(String message, ToastUtil.ToastType type) {
        this(message, 0, false, type);
    }

    /**
     * Resource constructors store a null message with useMsgId true. Text constructors store msgId
     * 0 with useMsgId false.
     */
    private ToastMessage(@Nullable String message, @StringRes int msgId, boolean useMsgId, ToastUtil.ToastType type) {
        this.message = message;
        this.msgId = msgId;
        this.useMsgId = useMsgId;
        this.type = type;
    }

    public String getMessage(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-658019276")) {
            return (String) surgeon.surgeon$dispatch("-658019276", new Object[]{this, context});
        }
        if (useMsgId) {
            // An id of 0 returns null instead of looking up a resource; for example, new
            // ToastMessage(0).getMessage(ctx) is null. In text mode the context is not used.
            return msgId == 0 ? null : context.getString(msgId);
        } else {
            return message;
        }
    }


    @Override
    public boolean isConsumed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1549416031")) {
            return (Boolean) surgeon.surgeon$dispatch("1549416031", new Object[]{this});
        }
        return mConsumed;
    }

    @Override
    public void setConsumed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-867112845")) {
            surgeon.surgeon$dispatch("-867112845", new Object[]{this});
            return;
        }
        mConsumed = true;
    }
}
