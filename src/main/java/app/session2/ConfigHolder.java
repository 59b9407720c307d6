/*
 * Caches a config string read through ConfigUtils for the AppContextHolder context, and keeps one
 * SpmTracker. Both are created lazily on first use and stored in plain instance fields without
 * locking. Each method hands the call to surgeon$dispatch when InstrumentAPI.support accepts its
 * key.
 */
package app.session2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.StringUtils;

import app.monitor4.SpmTracker;
import app.monitor4.TrackablePage;
import appcontext.AppContextHolder;
import config.ConfigUtils;

public class ConfigHolder {

    private static transient ISurgeon $surgeonFlag;
    public String cachedValue;

    public SpmTracker helper;

    public void loadValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-109537581")) {
            iSurgeon.surgeon$dispatch("-109537581", new Object[]{this});
        } else {
            this.cachedValue = ConfigUtils.getValue(AppContextHolder.getContext());
        }
    }

    public String getCachedValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2028830424")) {
            return (String) iSurgeon.surgeon$dispatch("2028830424", new Object[]{this});
        }
        // Any value that isBlank accepts counts as not loaded, so such a value is read again on
        // every call.
        if (StringUtils.isBlank(this.cachedValue)) {
            loadValue();
        }
        return this.cachedValue;
    }

    public SpmTracker getHelper(TrackablePage trackablePage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-902149728")) {
            return (SpmTracker) iSurgeon.surgeon$dispatch("-902149728", new Object[]{this, trackablePage});
        }
        // Only the first trackablePage passed is used; later calls return the same tracker and
        // ignore their argument.
        if (this.helper == null) {
            this.helper = new SpmTracker(trackablePage);
        }
        return this.helper;
    }
}
