/*
 * Keeps the user's city, read from the default preference store, in one process-wide instance.
 * getCity runs loadCity on its first call and then returns the stored result, a null result
 * included, on later calls. Each method first checks InstrumentAPI.support for its key; if that
 * passes, the call goes to surgeon$dispatch and the body is skipped.
 */
package app.region;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.framework.pojo.City;

import app.preference.PreferenceManager2;

public class CityCache {
    private static transient ISurgeon $surgeonFlag;
    public static CityCache instance = new CityCache();
    public City city = null;
    /**
     * True once a load has run. It is separate from city so that a null result also counts as
     * loaded.
     */
    public boolean cityLoaded = false;

    public static CityCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "106872712") ? (CityCache) iSurgeon.surgeon$dispatch("106872712", new Object[0]) : instance;
    }

    public City getCity() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "928880488")) {
            return (City) iSurgeon.surgeon$dispatch("928880488", new Object[]{this});
        }
        // A cached null is returned here too, so missing preferences are read only once per
        // instance.
        if (this.cityLoaded) {
            return this.city;
        }
        City loadCity = loadCity();
        this.city = loadCity;
        this.cityLoaded = true;
        return loadCity;
    }

    public final City loadCity() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-100602342")) {
            return (City) iSurgeon.surgeon$dispatch("-100602342", new Object[]{this});
        }
        PreferenceManager2 preferenceManager = PreferenceManager2.getInstance();
        String cityCode = preferenceManager.getString("global_city_code", null);
        String cityName = PreferenceManager2.getInstance().getString("global_city_name", null);
        // Both values are required. If either is null or empty, no City is built and the caller
        // gets null.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
            return null;
        }
        City city = new City();
        city.code = cityCode;
        city.name = cityName;
        return city;
    }
}
