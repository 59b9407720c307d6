/*
 * Base presenter that stores the Host passed to onCreate and returns it from getHost. getHost
 * returns null until onCreate has run, and nothing here clears the reference afterward. The Host
 * offers two refresh callbacks, which this class stores but never calls itself.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class MessagePresenter<T extends Serializable> {
    private MessagePresenter.Host mHost;

    private static transient ISurgeon $surgeonFlag;

    public MessagePresenter.Host getHost() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "-509134059") ? this.mHost : (MessagePresenter.Host) surgeon.surgeon$dispatch("-509134059", new Object[]{this});
    }

    public void onCreate(MessagePresenter.Host host) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1731212468")) {
            this.mHost = host;
        } else {
            surgeon.surgeon$dispatch("1731212468", new Object[]{this, host});
        }
    }


    /**
     * Implemented by whatever object is passed to onCreate; both methods ask it to update what it
     * displays.
     */
    public interface Host {

        void notifyDataSetChanged();

        void notifyAllRangeChanged();
    }
}
