/*
 * Crash report model holding a business type and an aggregation type, both null until assigned.
 */
package app.crashreport;

import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;

public class CrashReportConfig implements CrashReportModel {

    public BusinessType businessType = null;
    public AggregationType aggregationType = null;

}
