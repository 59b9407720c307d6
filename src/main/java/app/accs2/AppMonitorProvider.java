/*
 * Adapts the messaging kit's monitoring calls onto AnalyticsTracker. Counters go to Counter,
 * success and failure results go to DataValidator, and multi-value statistics go to
 * MeasureRecorder. A statistic point is declared through register with its dimension and measure
 * names, and commitStat supplies its values as string and double maps. The overloads that take an
 * extra arg string forward to the WithArg variants of the same tracker calls.
 */
package app.accs2;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.List;
import java.util.Map;

import m9.AnalyticsTracker;

public class AppMonitorProvider implements MonitorProvider {
    @Override
    public void commitCount(String module, String monitorPoint, double monitorValue) {
        AnalyticsTracker.Counter.commit(module, monitorPoint, monitorValue);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AnalyticsTracker.DataValidator.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void commitStat(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        // The plain maps are converted into the tracker's value-set types before recording:
        // DimensionValueSet.fromStringMap for the string dimensions and MeasureValueSet.create for
        // the numeric measures.
        AnalyticsTracker.MeasureRecorder.commit(
                module,
                monitorPoint,
                DimensionValueSet.fromStringMap(dimensions),
                MeasureValueSet.create(measures)
        );
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        AnalyticsTracker.DataValidator.commitSuccess(module, monitorPoint);
    }

    @Override
    public void register(String module, String monitorPoint, List<String> dimensions, List<String> measures) {
        // The tracker takes the measure set before the dimension set, which is the reverse of this
        // method's parameter order. Swapping them here would register each list of names under the
        // wrong role.
        AnalyticsTracker.register(module, monitorPoint, MeasureSet.create(measures), DimensionSet.create(dimensions));
    }

    @Override
    public void commitCount(String module, String monitorPoint, String arg, double monitorValue) {
        AnalyticsTracker.Counter.commitWithArg(module, monitorPoint, arg, monitorValue);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AnalyticsTracker.DataValidator.commitFailWithArg(module, monitorPoint, arg, errorCode, errorMsg);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
        AnalyticsTracker.DataValidator.commitSuccessWithArg(module, monitorPoint, arg);
    }

    @Override
    public void monitor(int eventType, Map<String, Object> params) {
    }

    @Override
    public void monitor(int eventType, Map<String, Object> params, long id, boolean isMain) {
    }
}
