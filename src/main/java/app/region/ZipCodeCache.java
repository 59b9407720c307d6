/*
 * Holds the selected zip code in one eagerly created instance and mirrors clears into the default
 * preference store. clearZipCode resets the field and then writes the preference through
 * saveZipCodePreference. Each method defers to surgeon$dispatch when InstrumentAPI.support passes
 * its key.
 */
package app.region;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.preference.PreferenceManager2;

public class ZipCodeCache {
    private static transient ISurgeon $surgeonFlag;
    public static ZipCodeCache instance = new ZipCodeCache();
    public String zipCode = null;

    public static ZipCodeCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1480385814") ? (ZipCodeCache) iSurgeon.surgeon$dispatch("-1480385814", new Object[0]) : instance;
    }

    /**
     * Synchronized on the instance so the field and the preference are reset together with respect
     * to other synchronized calls.
     */
    public synchronized void clearZipCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1258402758")) {
            iSurgeon.surgeon$dispatch("1258402758", new Object[]{this});
            return;
        }
        this.zipCode = "";
        saveZipCodePreference("");
    }

    public final void saveZipCodePreference(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2124178947")) {
            iSurgeon.surgeon$dispatch("2124178947", new Object[]{this, str});
        } else {
            // Writes under the selected_address_zip_code_key key, replacing any earlier value.
            PreferenceManager2.getInstance().putString("selected_address_zip_code_key", str);
        }
    }
}
