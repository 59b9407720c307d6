/*
 * Sends update-stage events to the app monitor analytics. A static initializer resolves the
 * preference name, module and monitor point, registers six dimensions under that module and point,
 * and then opens a Context and private SharedPreferences. recordUpdateStat fills the same six
 * dimension names and commits them with an empty measure set, so each call records a single event.
 */
package app.monitor3;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.t.u.instant.InstantPatchUpdater;

import monitor.AnalyticsTracker;
import security.StringDecryptor;

public class UpdateStats
{
    public static Context context;
    
    public static SharedPreferences prefs;
    
    public static final String prefName;

    public static final String module;

    public static final String monitorPoint;
    
    /**
     * Runs once, on first use of the class, so registration happens before any commit; an
     * exception here makes every later use of the class fail.
     */
    static
    {
        prefName = StringDecryptor.decrypt("");
        module = StringDecryptor.decrypt("");
        monitorPoint = StringDecryptor.decrypt("");
        
        
        DimensionSet dimensions = DimensionSet.create();
        // These names must match the keys set in recordUpdateStat.
        dimensions.addDimension("toVersion");
        dimensions.addDimension("stage");
        dimensions.addDimension("cost");
        dimensions.addDimension("success");
        dimensions.addDimension("error_code");
        dimensions.addDimension("error_msg");
        
        MeasureSet measures = MeasureSet.create();
        AnalyticsTracker.register(module, monitorPoint, measures, dimensions);
        
        context = InstantPatchUpdater.l().i();
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        
    }
    
    public static void recordUpdateStat(boolean success, String stage, long cost, int error_code, String error_msg, long toVersion) {
        DimensionValueSet dimensions = DimensionValueSet.create();
        // Dimensions carry text, so numbers and the flag are turned into strings: toVersion 42 and
        // success false are sent as "42" and "false".
        dimensions.setValue("toVersion", String.valueOf(toVersion));
        dimensions.setValue("stage", stage);
        dimensions.setValue("cost", String.valueOf(cost));
        dimensions.setValue("success", success ? "true" : "false");
        dimensions.setValue("error_code", String.valueOf(error_code));
        dimensions.setValue("error_msg", error_msg);
        
        MeasureValueSet measures = MeasureValueSet.create();
        
        AnalyticsTracker.MeasureRecorder.commit(module, monitorPoint, dimensions, measures);
    }
    
}
