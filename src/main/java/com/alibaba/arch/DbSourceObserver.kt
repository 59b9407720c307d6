/*
 * Callback for a database emission: it detaches the source, re-attaches it so each later value is
 * published as a success Resource, then marks the owner as fetching.
 */
package com.alibaba.arch

import androidx.lifecycle.LiveData

class DbSourceObserver(private val owner: NetworkBoundResource<*, *>, private val dbSource: LiveData<*>) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        owner.removeSource(dbSource);
        owner.getDbSource()

        owner.addSource(dbSource) {
            owner.setValue(Resource.success(it))
        }
        owner.setFetching(true)

    }
}
