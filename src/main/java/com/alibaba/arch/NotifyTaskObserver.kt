/*
 * Publishes each value as success through task.owner.owner; task.owner must be assigned first.
 */
package com.alibaba.arch

class NotifyTaskObserver(private val task: NotifyTask) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        task.owner.owner.setValue(Resource.success(p1))
    }
}
