/*
 * Uploads trace-route records as a single "records" parameter; the request needs no session but
 * must be signed.
 */
package app.upload;

import com.bralelix.common.api.pojo.TraceRouteReportResult;

import app.belverel.BaseBelveRel;

public class TraceRouteReportRequest extends BaseBelveRel<TraceRouteReportResult> {

    public static final String apiInfo[] = new String[]{"trReport", "tr.trReport", "100", "POST"};

    /**
     * records is sent exactly as given, in one string.
     */
    public TraceRouteReportRequest(String records) {
        super(apiInfo);
        putRequest("records", records);
    }

    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public boolean isSignRequired(){
        return true;
    }

}
