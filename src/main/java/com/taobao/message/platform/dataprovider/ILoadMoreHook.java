/*
 * Callback that receives prepared list data together with an id string.
 */
package com.taobao.message.platform.dataprovider;

import androidx.annotation.NonNull;

import com.taobao.message.msgboxtree.task.action.data.ListData;

public interface ILoadMoreHook {
    void onListDataPrepared(@NonNull ListData listData, String id);

}
