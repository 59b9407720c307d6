package mp;

import app.runtime.global.AppGlobals;

/** The app's version, channel and key, as the application set them in AppGlobals. */
public class AppInfo2 {
    private static final AppInfo2 INSTANCE = new AppInfo2();

    public static AppInfo2 getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return AppGlobals.appVersion;
    }

    /** The channel is the part of the ttid before its '@'. */
    public String getChannel() {
        String ttid = AppGlobals.getTtid();
        if (ttid == null) {
            return null;
        }
        int at = ttid.indexOf('@');
        return at < 0 ? ttid : ttid.substring(0, at);
    }

    public String getTtid() {
        return AppGlobals.getTtid();
    }

    public String getAppKey() {
        return AppGlobals.getAppKey();
    }
}
