/*
 * Converts a server response into the data type a view binds.
 */
package com.alibaba.aliexpress.seller.view.mvp.common;

public interface SDataTransfer<TdataType, TserverDataType> {
    TdataType transfer(TserverDataType serverData);
}
