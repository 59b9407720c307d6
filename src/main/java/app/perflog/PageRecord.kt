/*
 * Holds one page's start and end times in epoch milliseconds; both stay 0 until they are stamped.
 */
package app.perflog

class PageRecord (val pageName: String) {

    var startTime = 0L
    var endTime = 0L

}
