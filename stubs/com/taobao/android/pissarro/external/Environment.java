/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.external;

import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.impl.DefaultImageLoader;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.stat.Statistic;

import appcontext.AppContextHolder;

/**
 * The loaders and tracking that the picker's pages use. No host sets its own, so the images are
 * loaded by DefaultImageLoader, and Pissarro falls back to its DefaultStatistic.
 */
public class Environment {

    private static final Environment sInstance = new Environment();

    private ImageLoader mImageLoader;
    private NetworkLoader mNetworkLoader;
    private Downloader mDownloader;
    private Statistic mStatistic;

    public static Environment instance() {
        return sInstance;
    }

    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new DefaultImageLoader(AppContextHolder.getContext());
        }
        return mImageLoader;
    }

    public NetworkLoader getNetworkLoader() {
        return mNetworkLoader;
    }

    public Downloader getDownloader() {
        return mDownloader;
    }

    public Statistic getStatistic() {
        return mStatistic;
    }
}
