/*
 * Handles each delivered event by forcing a sync of experiments from the data source. When the AB
 * context's API method is Push, it also forces a push-manager experiment sync and a whitelist
 * sync.
 */
package app.abtest4;

import com.alibaba.ut.abtest.UTABMethod;

import abtest.context.ABContext;
import app.event.Event2;
import app.event.EventInfo;
import app.event.EventListener2;

public class AbTestEventListener implements EventListener2<EventInfo> {
    @Override
    public void onEvent(Event2<EventInfo> event) {
        ABContext.getInstance().getDataSource().syncExperiments(true);
        if(ABContext.getInstance().getApiMethod() == UTABMethod.Push){
            ABContext.getInstance().getPushManager().syncExperiments(true);
            ABContext.getInstance().getPushManager().syncWhitelist(true);
        }
    }
}
