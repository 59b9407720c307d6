/*
 * Holds timing fields and the wall-clock now() that PageTracker uses to stamp records.
 */
package app.perflog

object Clock {

    var lastEventTime: Long = Long.MIN_VALUE
    var lastPageTime: Long = lastEventTime

    fun now() = System.currentTimeMillis()
}
