package app.log4;

import android.content.Context;

import com.bralelix.imagestrategy.image.NetworkSpeed;

/**
 * The image strategy's settings, read from the app's {@link ImageStrategy} when the painter starts
 * and again on each reload. Null until {@link #init} has run, in which case the strategy keeps its
 * own defaults.
 */
public class ImageConfigProvider {
    public static final String GROUP = "android_image_strategy_config";

    private static volatile ImageConfigProvider instance;

    public final ImageStrategy strategy;
    private volatile Config config;

    public ImageConfigProvider(ImageStrategy strategy) {
        this.strategy = strategy;
        reload();
    }

    public static void init(Context context, ImageStrategy strategy) {
        instance = new ImageConfigProvider(strategy);
    }

    public static ImageConfigProvider getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public void reload() {
        Config next = new Config();
        next.configEnabled = !"false".equals(strategy.getConfigString(GROUP, "area_config_enabled", "true"));
        try {
            next.webpLevel = Integer.parseInt(strategy.getConfigString(GROUP, "webp_level", "-1"));
        } catch (NumberFormatException e) {
            next.webpLevel = -1;
        }
        next.checkContent = strategy.isCheckContent();
        config = next;
    }

    /** One reading of the settings; the network speed is asked of the strategy each time. */
    public class Config {
        boolean configEnabled = true;
        int webpLevel = -1;
        boolean checkContent;

        public boolean isConfigEnabled() {
            return configEnabled;
        }

        public int getWebpLevel() {
            return webpLevel;
        }

        public boolean isCheckContent() {
            return checkContent;
        }

        public NetworkSpeed getNetworkSpeed() {
            return strategy.getNetworkSpeed();
        }
    }
}
