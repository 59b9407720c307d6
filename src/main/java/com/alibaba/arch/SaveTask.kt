/*
 * Runnable whose owner handler must be assigned before FetchTaskHolderObserver reads it.
 */
package com.alibaba.arch

class SaveTask() : Runnable {

    lateinit var owner: ApiResponseHandler<*>
    override fun run() {
        TODO()
    }

}
