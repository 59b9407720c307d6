package app.log4;

import com.bralelix.imagestrategy.image.NetworkSpeed;

/**
 * Where the image strategy's remote settings come from: its config values, whether answers are
 * checked to be images, the retry count and the network's speed.
 */
public interface ImageStrategy {
    boolean isCheckContent();

    int getRetryCount();

    NetworkSpeed getNetworkSpeed();

    String getConfigString(String group, String key, String defaultValue);
}
