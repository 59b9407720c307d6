package app.log4;

import com.bralelix.imagestrategy.util.AEImageUrlStrategy;

/**
 * How the image strategy builds an image's url for one area of the app (default, detail, search,
 * home): each Boolean left null takes the strategy's own default.
 */
public class ImageRequestOptions {
    public String areaName;
    public boolean skipStrategy;
    public Boolean rewriteHost;
    public Boolean enableQuality;
    public AEImageUrlStrategy.ImageQuality imageQuality;
    public Boolean enableSharpen;
    public Boolean enableWebp;
    public Boolean useSquareSteps;
    public int width;
    public int height;
    public AEImageUrlStrategy.CutType cutType = AEImageUrlStrategy.CutType.non;

    public static Config create(String areaName) {
        ImageRequestOptions options = new ImageRequestOptions();
        options.areaName = areaName;
        return new Config(options);
    }

    public boolean isSkipStrategy() {
        return skipStrategy;
    }

    public Boolean getRewriteHost() {
        return rewriteHost;
    }

    public String getAreaName() {
        return areaName;
    }

    public Boolean getEnableQuality() {
        return enableQuality;
    }

    public AEImageUrlStrategy.ImageQuality getImageQuality() {
        return imageQuality;
    }

    public Boolean getEnableSharpen() {
        return enableSharpen;
    }

    public Boolean getEnableWebp() {
        return enableWebp;
    }

    public Boolean getUseSquareSteps() {
        return useSquareSteps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AEImageUrlStrategy.CutType getCutType() {
        return cutType;
    }

    /** The options of one area, and whether its loads ask for the target's exact size. */
    public static class Config {
        private final ImageRequestOptions options;
        private boolean preload;

        public Config(ImageRequestOptions options) {
            this.options = options;
        }

        public void setPreload(boolean preload) {
            this.preload = preload;
        }

        public boolean isPreload() {
            return preload;
        }

        public ImageRequestOptions getOptions() {
            return options;
        }
    }
}
