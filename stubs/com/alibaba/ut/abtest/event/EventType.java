// Stand-in for the AB test SDK's event types: the one that the app subscribes to, new experiment data.
package com.alibaba.ut.abtest.event;

public enum EventType {
    ExperimentData
}
