/*
 * Adds a fixed set of activity class names to PageList's static white and black lists whenever
 * registerPageLists runs, unless a surgeon handler supplied through InstrumentAPI takes the call
 * instead.
 */
package app.whitelist;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.monitor.impl.processor.launcher.PageList;

/**
 * Registers the pages the launch monitor should track (white list) or ignore (black list).
 */
public class PageWhitelistRegistrar {
    private static transient ISurgeon surgeonFlag;

    public static void registerPageLists() {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1877003390")) {
            surgeon.surgeon$dispatch("-1877003390", new Object[0]);
            return;
        }
        // Three entry activities go on the white list.
        PageList.addWhitePage("com.alibaba.aliexpresshd.home.ui.MainActivity");
        PageList.addWhitePage("com.alibaba.aliexpresshd.home.ui.ESMainActivity");
        PageList.addWhitePage("com.bralelix.app.FirstActivity");
        // Four dispatcher and notification-click activities are added to the black list.
        PageList.addBlackPage("com.alibaba.aliexpresshd.NotificationDispatcherActivity");
        PageList.addBlackPage("com.alibaba.aliexpresshd.ThirdNotificationClickActivity");
        PageList.addBlackPage("com.bralelix.module.navigation.HttpDispatcherActivity");
        PageList.addBlackPage("com.bralelix.module.navigation.DispatcherActivity");
    }
}
