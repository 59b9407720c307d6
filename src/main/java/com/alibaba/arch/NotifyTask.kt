/*
 * Runnable whose owner handler must be assigned before it is read.
 */
package com.alibaba.arch

class NotifyTask : Runnable {
    lateinit var owner: ApiResponseHandler<*>
    override fun run() {
        TODO()
    }

}
