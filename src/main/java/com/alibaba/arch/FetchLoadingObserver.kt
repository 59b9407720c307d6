/*
 * Callback that publishes each received value to the owner as a loading Resource.
 */
package com.alibaba.arch

class FetchLoadingObserver(val owner: NetworkBoundResource<*, *>) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        owner.setValue(Resource.loading(p1));
    }
}
