/*
 * Implements the fake service with one method that passes itself to the ISurgeon held in
 * $surgeonFlag, but only when InstrumentAPI reports support for that method's key.
 */
package fakeservice;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.module.module_wrapper_uc_so.service.IFakeServiceForUcSoAab;

public class UcSoFakeService implements IFakeServiceForUcSoAab {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 存在补丁时交给补丁实现处理，否则不做任何事
     */
    @Override
    public void fakeMethod(){
        // Copied to a local so that the support check and the dispatch both use the same instance.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1893941058")) {
            surgeon.surgeon$dispatch("-1893941058", new Object[]{this});
        }
    }

}
