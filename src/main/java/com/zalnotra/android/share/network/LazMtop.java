/*
 * Holds the Mtop instance that share requests use, created once by initMtop() from the application
 * and ttid in ShareInitializer. getMtopInstance() asks a registered LazMtopInitListener to force
 * initialization while no instance exists.
 */
package com.zalnotra.android.share.network;

import android.util.Log;

import com.zalnotra.android.share.api.ShareInitializer;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class LazMtop {

    public volatile static Mtop mtopInstance = null;

    public static Mtop getMtopInstance() {

        Log.i("init_task", "getMtopInstance--"+mtopInstance);
        // The result can still be null if no listener is registered or the forced init doesn't set
        // mtopInstance.
        if(mtopInstance == null && mLazMtopInitListener != null) {
            mLazMtopInitListener.forceInitMtop();
        }

        return mtopInstance;

    }

    public static LazMtopInitListener mLazMtopInitListener;

    public static void initMtop(EnvModeEnum envMode) {
        Log.i("init_task", "initMtop--"+mtopInstance);
        // Double-checked so concurrent callers create only one instance; a later call with a
        // different envMode is ignored.
        if(null==mtopInstance) {
            synchronized (LazMtopClient.class) {
                if(null==mtopInstance) {
                    mtopInstance = Mtop.a("INNER",
                            ShareInitializer.getInstance().getApplication(),
                            ShareInitializer.getInstance().getTtid());
                    mtopInstance.a(envMode);
                }
            }
        }
    }

    public static void registerMtopInitListener(LazMtopInitListener listener) {
        mLazMtopInitListener = listener;
    }

}
