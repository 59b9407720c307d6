/*
 * Exposes one shared EventCenter whose init registers the LBMImp singleton with the given Context.
 * type is final and set to TYPE_LBM, so unless the hook takes over, init takes the LBM branch and
 * TYPE_EVENT_BUS is never selected here.
 */
package com.bralelix.service.eventcenter;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.eventcenter.lbm.LBMImp;

/**
 * 事件中心，按所选类型初始化事件分发
 */
public class EventCenter {

    private static transient ISurgeon $surgeonFlag;

    public enum TYPE {
        TYPE_EVENT_BUS,
        TYPE_LBM,
    }
    public final TYPE type = TYPE.TYPE_LBM;

    /**
     * Created eagerly when the class loads; the field is public and not final, so getInstance
     * returns whatever was last assigned to it.
     */
    static public EventCenter instance = new EventCenter();
    static public EventCenter getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1166124988")) {
            return (EventCenter) surgeon.surgeon$dispatch("1166124988", new Object[0]);
        }
        return instance;
    }

    public void init(Context c){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "103613084")) {
            surgeon.surgeon$dispatch("103613084", new Object[]{this, c});
            return;
        }
        if (TYPE.TYPE_LBM == type){
             LBMImp.getInstance().register(c);
        }
    }
}
