/*
 * Gathers the settings of an update run into one mutable object whose public fields are read and
 * written directly. Only the Application is set by the constructor; the rest keep Java defaults or
 * the values given below until a caller assigns them. UpdateManager.init reads application and
 * autoStart and passes the whole config on to UpdateRuntime and UpdateBuilder.
 */
package update;

import android.app.Application;

import api.UpdateListener;
import api.UpdateReporter;
import processor.DialogProcessor;
import processor.DownloadProcessor;
import processor.InstallProcessor;
import processor.UpgradeProcessor;

import java.util.ArrayList;
import java.util.List;

public class UpdateConfig {
    /**
     * Static, so every config instance shares this one list.
     */
    public static List<String> names= new ArrayList();
    public boolean background;
    public UpdateReporter reporter;
    public String channel;
    public String appName;
    public String versionName;
    /** The version of the update API that the check asks. */
    public String apiVersion;
    /** The icon of the update's notifications and dialogs. */
    public int logoResId;
    public UpdateListener listener;
    public Application application;
    /**
     * Silent, autoDownload, notifyEnabled and autoStart start true; the other flags start false.
     */
    public boolean silent = true;
    public boolean wifiOnly;
    public boolean loggable;
    public boolean debug;
    public boolean ignoreVersion;
    public boolean autoDownload = true;
    public boolean notifyEnabled = true;
    public boolean autoStart =true;
    /**
     * Separate from timeoutMillis, and it defaults to 0 while timeoutMillis defaults to 5000.
     */
    public int timeoutSeconds;
    /**
     * The processor steps are given as Class objects, defaulting to the processor package's own
     * types.
     */
    public Class dialogClass = DialogProcessor.class;
    public Class upgradeClass = UpgradeProcessor.class;
    public Class downloadClass = DownloadProcessor.class;
    public Class installClass = InstallProcessor.class;
    public int bufferSize = 200;
    public int timeoutMillis = 5000;

    public UpdateConfig(Application application){
        this.application=application;
    }
}
