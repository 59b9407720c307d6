/*
 * Gives the messaging UI the int values it asks for: icons, bubble and text-view backgrounds, text
 * colors and a settings button background. Every method first offers the call to the patch
 * dispatch. Unpatched, each returns 0, except the default avatar background, which returns -1. The
 * class holds no state, so what appears on screen depends on how callers handle a 0 or -1 result.
 */
package app.accs2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

public class MsgUIParamsImpl implements MsgUIParamsProvider {
    // Hot-patch hook: when the patch runtime supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    public MsgUIParamsImpl() {
    }

    @Override
    public int getChatExpressionClickedIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2073572406")) {
            // The dispatched value is unboxed from Integer, so a patch must return a non-null
            // Integer.
            return (Integer) surgeon.surgeon$dispatch("-2073572406", new Object[]{this});
        }
        // 0 is not a valid Android resource id, so when this int is used as a resource id, the
        // unpatched result names no resource.
        return 0;
    }

    @Override
    public int getChatExpressionNormalIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "846753670")) {
            return (Integer) surgeon.surgeon$dispatch("846753670", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getOrderResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-222241570")) {
            return (Integer) surgeon.surgeon$dispatch("-222241570", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getProductResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "115418141")) {
            return (Integer) surgeon.surgeon$dispatch("115418141", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getPhotoResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-387928198")) {
            return (Integer) surgeon.surgeon$dispatch("-387928198", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getCameraResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1877748227")) {
            return (Integer) surgeon.surgeon$dispatch("1877748227", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getChatMoreIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1234799088")) {
            return (Integer) surgeon.surgeon$dispatch("-1234799088", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getChatSendIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-269397379")) {
            return (Integer) surgeon.surgeon$dispatch("-269397379", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getDefaultAvatarBackgroundResource(boolean isSelf, int fansIconResId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-147890669")) {
            // Both arguments are boxed and forwarded to the patch in order; the unpatched path
            // ignores them.
            return (Integer) surgeon.surgeon$dispatch("-147890669", new Object[]{this, isSelf, fansIconResId});
        }
        // Unlike every other method here, the unpatched result is -1 rather than 0, whatever
        // isSelf and fansIconResId are.
        return -1;
    }

    @Override
    public int getLeftBubbleBackgroundResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-179728857")) {
            // The left and right bubble and text-view values come from separate methods with
            // separate dispatch keys, so a patch can replace one side without touching the other.
            return (Integer) surgeon.surgeon$dispatch("-179728857", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getRightBubbleBackgroundResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "959536662")) {
            return (Integer) surgeon.surgeon$dispatch("959536662", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getLeftTextMessageViewBackgroundResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1611129606")) {
            return (Integer) surgeon.surgeon$dispatch("1611129606", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getRightTextMessageViewBackgroundResource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50958327")) {
            return (Integer) surgeon.surgeon$dispatch("50958327", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getLeftTextMessageViewTextcolor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-82067560")) {
            return (Integer) surgeon.surgeon$dispatch("-82067560", new Object[]{this});
        }
        // If a caller reads this int as an ARGB color, 0 is fully transparent black rather than an
        // id.
        return 0;
    }

    @Override
    public int getRightTextMessageViewTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1121842087")) {
            return (Integer) surgeon.surgeon$dispatch("1121842087", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int settingActivityBottomBtnBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-919274204")) {
            return (Integer) surgeon.surgeon$dispatch("-919274204", new Object[]{this});
        }
        // This method has no get prefix but follows the same pattern as the others: dispatch if
        // patched, otherwise return 0.
        return 0;
    }
}
