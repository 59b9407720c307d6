package com.bralelix.common.api.pojo;

/**
 * The server's answer to a trace-route report: its result text.
 */
public class TraceRouteReportResult {
    public String result;
}
