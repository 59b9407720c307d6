/*
 * Publishes each value as success through holder.saveTask.owner.owner; saveTask must be assigned
 * first.
 */
package com.alibaba.arch

class FetchTaskHolderObserver(private val holder: FetchTaskHolder) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        holder.saveTask.owner.owner.setValue(Resource.success(p1));
    }
}
