/*
 * Process-wide holder of the current Config and two mode flags, reached through instance(). The
 * static accessors forward to Environment for the image loader, network loader and downloader.
 * getConfig builds a default Config lazily when none is set. setConfig turns artwork mode on when
 * the config's definition mode is 1 and never turns it off.
 */
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.impl.DefaultStatistic;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.stat.Statistic;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Environment;

public class Pissarro {

    public static final String TAG = "Pissarro";


    private Config mConfig;
    private boolean mArtwork = false;
    private boolean mMixtureMode = false;

    private Pissarro() {
    }

    /**
     * Class initialization on first access creates the single instance, and the JVM runs that
     * initialization once.
     */
    public static class SingletonHolder {
        public static Pissarro sInstance = new Pissarro();

        private SingletonHolder() {
        }
    }

    public static Pissarro instance() {
        return Pissarro.SingletonHolder.sInstance;
    }


    public static ImageLoader getImageLoader(){
        return Environment.instance().getImageLoader();
    }

    public static NetworkLoader getNetworkLoader(){
        return Environment.instance().getNetworkLoader();
    }

    public static Downloader getDownloader(){
        return Environment.instance().getDownloader();
    }

    /**
     * Builds a default Config on first use; setConfig(null) clears it, so the next call builds a
     * fresh default.
     */
    public Config getConfig() {
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }
        return mConfig;
    }

    public void setArtwork(boolean artwork) {
        this.mArtwork = artwork;
    }

    public boolean isArtwork(){
        return mArtwork ;
    }

    public void setMixtureMode(boolean mixtureMode){
        this.mMixtureMode = mixtureMode;
    }

    public boolean isMixtureMode(){
        return mMixtureMode;
    }

    /**
     * Definition mode 1 sets mArtwork; any other mode leaves it unchanged, so only
     * setArtwork(false) clears it. Returns this for chaining.
     */
    public Pissarro setConfig(Config config) {
        mConfig = config;
        if (mConfig != null && mConfig.getDefinitionMode()==1){
            mArtwork = true;
        }
        return this;
    }

    /**
     * When Environment has no statistic, each call returns a new DefaultStatistic that is not
     * stored.
     */
    public Statistic getStatistic(){
        Statistic statistic =  Environment.instance().getStatistic();
        if (statistic == null) {
            statistic = new DefaultStatistic();
        }
        return statistic;
    }
}
