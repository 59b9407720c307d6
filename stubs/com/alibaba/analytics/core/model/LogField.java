// Stand-in for the analytics SDK's log fields: the names of a tracking hit's standard fields.
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE,
    EVENTID,
    ARG1
}
