/*
 * Runnable that holds a SaveTask; saveTask must be assigned before it is read.
 */
package com.alibaba.arch

class FetchTaskHolder : Runnable {

    lateinit var saveTask: SaveTask


    override fun run() {
    }

}
