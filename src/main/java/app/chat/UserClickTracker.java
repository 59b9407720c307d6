/*
 * Forwards an IM click tag and its optional UT parameters to the UTTrackProvider held by
 * ConfigManager, or to $surgeonFlag instead when InstrumentAPI.support reports a handler for it.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UTTrackProvider;

import java.util.Map;

/**
 * IM 点击的埋点 汇总统一埋点 同一调用
 */
@Deprecated
public class UserClickTracker {
    private static transient ISurgeon $surgeonFlag;

    /**
     * @param clickTag 点击的tag
     * @param track UT埋点的参数
     */
    public static void trackClick(@NonNull String clickTag, @Nullable Map<String, String> track){
        if (InstrumentAPI.support($surgeonFlag, "714485676")) {
            $surgeonFlag.surgeon$dispatch("714485676", new Object[]{clickTag, track});
            return;
        }
        UTTrackProvider utProvider = ConfigManager.getInstance().getUtTrackProvider();
        // With no provider configured the click is dropped silently; track may be null and is
        // passed on unchanged.
        if (utProvider != null) {
            utProvider.commitUserClick(clickTag, track);
        }
    }

}
