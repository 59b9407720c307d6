package com.alibaba.analytics;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What AnalyticsService's binder offers its clients. T saves the logs that are still cached in
 * memory to local storage, as the service does before it stops or when memory runs low.
 */
public interface AnalyticsInterface extends IInterface {

    void T() throws RemoteException;
}
