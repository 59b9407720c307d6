/*
 * Decides image settings for the image loader: a network speed, whether to check content type, and
 * string values from a remote config group. The one shared instance, built when the class loads,
 * registers a speed listener, loads the saved quality mode, and subscribes to two config groups
 * whose updates replace configs and checkContent. getNetworkSpeed uses the measured connection
 * quality when speedEnabled is on and a measurement exists. Otherwise it falls back to
 * currentSpeed, which applies the saved mode or the connection type. setMode changes the mode in
 * memory and writes it under the same preference key that ensureModeLoaded reads.
 */
package net.talmebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.network.networkspeed.ConnectionQuality;
import com.bralelix.service.utils.Logger2;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;

import app.config4.ConfigManager2;
import app.config4.ConfigMapListener;

import app.image.track.ImageLoader;

import app.log4.ImageConfigProvider;
import app.log4.ImageStrategy;

import network.NetworkSpeedMonitor;

import appcontext.AppContextHolder;

import monitor.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

public class ImageStrategyConfig2 implements ImageStrategy {
    /**
     * Static switch read by getNetworkSpeed; while it is false, measured quality is ignored even
     * though the listener keeps recording it.
     */
    public static boolean speedEnabled = false;
    public static ImageStrategyConfig2 instance = new ImageStrategyConfig2();

    // 1 forces good quality, 2 forces low quality, anything else follows the connection type
    public int mode;
    /**
     * The last quality reported by NetworkSpeedMonitor; null until the first report.
     */
    public ConnectionQuality quality;
    /**
     * The latest map from the biz_image_strategy group; until the first update it is null, which
     * getConfigString treats as having no values.
     */
    public Map<String, String> configs;
    /**
     * Starts true and changes only when the check_content_type config supplies a non-empty
     * check_content value.
     */
    public boolean checkContent;
    /**
     * Volatile so that the unlocked first check in ensureModeLoaded sees a load finished on
     * another thread.
     */
    public volatile boolean modeLoaded;

    public ImageStrategyConfig2() {
        this.mode = 0;
        this.modeLoaded = false;
        this.checkContent = true;

        // speedListener is already set here, because field initializers run before the constructor
        // body.
        NetworkSpeedMonitor.getInstance().addListener(speedListener);

        Runnable r = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "864687247")) {
                    $surgeonFlag.surgeon$dispatch("864687247", new Object[]{this});
                    return;
                }
                ensureModeLoaded();
            }
        };
        // The saved mode is loaded before the two config listeners below are registered.
        new Thread(r).run();

        ConfigManager2.getConfigsWithListener("biz_image_strategy", new ConfigMapListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String name, Map<String, String> config) {
                if (InstrumentAPI.support($surgeonFlag, "-1398834602")) {
                    $surgeonFlag.surgeon$dispatch("-1398834602", new Object[]{this, name, config});
                    return;
                }
                configs = config;
                // configs is replaced before ImageConfigProvider reloads, so a reload that reads
                // getConfigString sees the new map.
                ImageConfigProvider.getInstance().reload();
                configs.toString();
            }
        });

        ConfigManager2.getConfigsWithListener("check_content_type", new ConfigMapListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String s, Map<String, String> config) {
                if (InstrumentAPI.support($surgeonFlag, "970599383")) {
                    $surgeonFlag.surgeon$dispatch("970599383", new Object[]{this, s, config});
                    return;
                }
                // A missing map, missing key or empty value leaves checkContent unchanged.
                if (config == null || !config.containsKey("check_content")) return;

                String temp = config.get("check_content");
                if(TextUtils.isEmpty(temp)) return;
                Logger2.debug("AEStrategySupport", "check_content:" + temp);
                boolean flag = false;
                try {
                    // Boolean.valueOf is true only for "true" in any letter case. Any other text,
                    // such as "yes" or "1", sets checkContent to false rather than keeping the old
                    // value.
                    flag = Boolean.valueOf(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkContent = flag;
            }
        });
    }

    public static ImageStrategyConfig2 getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "-1732790536")) { return (ImageStrategyConfig2) $surgeonFlag.surgeon$dispatch("-1732790536", new Object[0]); }
        return instance;
    }

    @Override
    public boolean isCheckContent() {
        if (InstrumentAPI.support($surgeonFlag, "-1090000553")) { return (Boolean) $surgeonFlag.surgeon$dispatch("-1090000553", new Object[]{this}); }
        return this.checkContent;
    }

    @Override
    public int getRetryCount() {
        if (InstrumentAPI.support($surgeonFlag, "-1080146822")) { return (Integer) $surgeonFlag.surgeon$dispatch("-1080146822", new Object[]{this}); }
        return ImageLoader.requireInstance().getWebpSupportType();
    }

    @Override
    public NetworkSpeed getNetworkSpeed() {
        if (InstrumentAPI.support($surgeonFlag, "1305044192")) { return (NetworkSpeed) $surgeonFlag.surgeon$dispatch("1305044192", new Object[]{this}); }
        // Example: with speedEnabled on and quality MODERATE, the result is NORMAL. A quality
        // outside the four listed cases falls through to currentSpeed.
        if (speedEnabled && quality != null) {
            switch (quality) {
                case EXCELLENT:
                case GOOD:
                    return NetworkSpeed.GOOD;
                case MODERATE:
                    return NetworkSpeed.NORMAL;
                case POOR:
                    return NetworkSpeed.LOW;
            }
        }
        return currentSpeed();
    }

    @Override
    public String getConfigString(String group, String key, String defaultValue) {
        if (InstrumentAPI.support($surgeonFlag, "-612355393")) { return (String) $surgeonFlag.surgeon$dispatch("-612355393", new Object[]{this, group, key, defaultValue}); }
        // The value is looked up by key alone. A null map, an absent key or an empty value all
        // return defaultValue; for example, a key mapped to "" gives defaultValue.
        return (configs == null || TextUtils.isEmpty(configs.get(key))) ? defaultValue : configs.get(key);
    }

    public final void ensureModeLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "1951043253")) {
            $surgeonFlag.surgeon$dispatch("1951043253", new Object[]{this});
            return;
        }
        // Double-checked load: the outer test skips the lock once loading is done, and the inner
        // test stops two threads that both passed the outer test from loading twice.
        if(!modeLoaded) {
            synchronized (this) {
                if(!modeLoaded) {
                    // Goes through setMode, so the value just read is also written back to the
                    // same preference; a missing key gives mode 0.
                    setMode(AppContextHolder.getContext().getSharedPreferences("qualityMode", Context.MODE_PRIVATE).getInt("mode", 0));
                    // Set after setMode, so a thread that sees modeLoaded true also sees the
                    // loaded mode.
                    modeLoaded = true;
                }
            }
        }
    }

    @NonNull
    public final NetworkSpeed currentSpeed() {
        if (InstrumentAPI.support($surgeonFlag, "-1184006397")) { return (NetworkSpeed) $surgeonFlag.surgeon$dispatch("-1184006397", new Object[]{this}); }
        // Makes sure the saved mode has been read before mode is tested.
        ensureModeLoaded();

        // GOOD also covers mode 1 and, in any other mode, every connection type name except 2G and
        // 3G.
        NetworkSpeed locationFactor = NetworkSpeed.GOOD;
        if(this.mode == 2) {
            locationFactor = NetworkSpeed.LOW;
        }else if(this.mode == 1) {
            locationFactor = NetworkSpeed.GOOD;
        }else {
            // Example: mode 0 on 3G gives NORMAL and on 2G gives LOW, while mode 2 gives LOW
            // whatever the connection.
            String conn = NetWorkUtil.getConnectTypeName();
                if("2G".equals(conn)) {
                    locationFactor = NetworkSpeed.LOW;
                }else if("3G".equals(conn)) {
                    locationFactor = NetworkSpeed.NORMAL;
                }
        }
        return locationFactor;
    }

    public void setMode(int mode) {
        if (InstrumentAPI.support($surgeonFlag, "-928705627")) {
            $surgeonFlag.surgeon$dispatch("-928705627", new Object[]{this, mode});
            return;
        }
        // The in-memory mode changes first; apply() updates the preferences in memory at once and
        // writes them to disk in the background without reporting failure.
        this.mode = mode;
        SharedPreferences preferences = AppContextHolder.getContext().getSharedPreferences("qualityMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("mode", mode);
        editor.apply();
    }

    /**
     * Registered in the constructor; it records each reported quality for getNetworkSpeed and
     * sends the quality to ErrorReporter.
     */
    public NetworkSpeedMonitor.SpeedListener speedListener = new NetworkSpeedMonitor.SpeedListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onSpeedChanged(ConnectionQuality connectionQuality) {
            if (InstrumentAPI.support($surgeonFlag, "-171399804")) {
                $surgeonFlag.surgeon$dispatch("-171399804", new Object[]{this, connectionQuality});
                return;
            }
            Logger2.debug("CountSource2", "count2: end:2  facebook speed:" + connectionQuality.name());

            // Stored even while speedEnabled is false, so switching it on uses the latest value
            // straight away.
            quality = connectionQuality;

            Map<String, String> args = new HashMap<>();
            HashMap<String, String> measurements = new HashMap<>();

            // Only the enum ordinal is sent, so the fourth constant reports "3"; the measurements
            // map stays empty.
            args.put("quality", String.valueOf(connectionQuality.ordinal()));

            ErrorReporter.report("painter", "speedTest", args, measurements);

        }
    };

    private static transient ISurgeon $surgeonFlag;
}
