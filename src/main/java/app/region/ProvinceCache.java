/*
 * Keeps the user's province, read from the default preference store, in one process-wide instance.
 * getProvince runs loadProvince once, storing both the result and a loaded flag, and then returns
 * the cached province, null included. Each method first checks InstrumentAPI.support for its key;
 * if that passes, the call goes to surgeon$dispatch and the body is skipped.
 */
package app.region;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.framework.pojo.Province;

import app.preference.PreferenceManager2;

public class ProvinceCache {
    private static transient ISurgeon $surgeonFlag;
    public static ProvinceCache instance = new ProvinceCache();
    public Province province = null;
    /**
     * This flag marks that a load has run, so a null province is not reloaded on every call.
     */
    public boolean provinceLoaded = false;

    public static ProvinceCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-521199214") ? (ProvinceCache) iSurgeon.surgeon$dispatch("-521199214", new Object[0]) : instance;
    }

    public Province getProvince() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "462175053")) {
            return (Province) iSurgeon.surgeon$dispatch("462175053", new Object[]{this});
        }
        // A cached null returns here without reading the preferences again.
        if (this.provinceLoaded) {
            return this.province;
        }
        Province loadProvince = loadProvince();
        this.province = loadProvince;
        this.provinceLoaded = true;
        return loadProvince;
    }

    public final Province loadProvince() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1045021099")) {
            return (Province) iSurgeon.surgeon$dispatch("1045021099", new Object[]{this});
        }
        String provinceCode = PreferenceManager2.getInstance().getString("global_province_code", null);
        String provinceName = PreferenceManager2.getInstance().getString("global_province_name", null);
        // The code and name must both be non-empty, or the method returns null and no Province is
        // built.
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(provinceName)) {
            return null;
        }
        Province province = new Province();
        province.code = provinceCode;
        province.name = provinceName;
        return province;
    }
}
