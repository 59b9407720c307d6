/*
 * Lets Room store JSONObject values as text columns and read them back. Each converter maps null
 * to null. Parse or serialize failures are logged as warnings and also yield null, so callers get
 * null instead of an exception.
 */
package com.bralelix.android.aeflash.reach;

import androidx.room.TypeConverter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.aeflash.utils.Logger2;

import org.json.JSONObject;

public class Converters {
    private static transient ISurgeon $surgeonFlag;

    @TypeConverter
    public static JSONObject fromDataString(String dataString) {
        // Hotfix dispatch hook
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support for this id, the whole call is delegated to it and the
        // parsing below is skipped.
        if (InstrumentAPI.support(surgeon, "-959097191")) {
            return (JSONObject) surgeon.surgeon$dispatch("-959097191", new Object[]{dataString});
        }
        JSONObject data = null;
        if (dataString != null) {
            try {
                data = new JSONObject(dataString);
            } catch (Exception e) {
                // Malformed text such as "abc" ends here, so the returned value stays null.
                Logger2.logger.warn("Converters", "on Convert: " + dataString, e);
            }
        }
        return data;
    }

    @TypeConverter
    public static String toDataString(JSONObject data) {
        // Hotfix dispatch hook
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1494852946")) {
            // Same delegation as in fromDataString, keyed by this method's own id.
            return (String) surgeon.surgeon$dispatch("1494852946", new Object[]{data});
        }
        String dataString = null;
        if (data != null) {
            try {
                dataString = data.toString();
            } catch (Exception e) {
                Logger2.logger.warn("Converters", "on Convert: " + data, e);
            }
        }

        return dataString;
    }
}
