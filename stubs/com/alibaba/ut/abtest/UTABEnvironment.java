// Stand-in for the AB test SDK's environment: which experiment server a device syncs with.
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product,
    Prepare,
    Daily
}
