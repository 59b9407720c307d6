package com.alibaba.arch

import androidx.lifecycle.LiveData

/**
 * Publishes data loaded from a database source and fetched from the network as [Resource] values.
 */
abstract class NetworkBoundResource<ResultType, RequestType> {

    fun setFetching(fetching: Boolean) {

    }

    fun getDbSource(): LiveData<*> {
        TODO();
    }

    fun addSource(source: LiveData<*>, onChanged: (Any?) -> Unit) {

    }

    fun removeSource(source: LiveData<*>) {

    }

    /**
     * Every observer in this package publishes its outcome through setValue, wrapping the emitted
     * value in a Resource.
     */
    fun setValue(resource: Resource<*>) {

    }

}
