/*
 * Receives a tab's selected status, which may be null, or its full status set, each with the
 * TabStatusHost involved.
 */
package app.filter.callback

interface ProductTabStatusHandler {

    /**
     * @param currentTabCode 当前列表展示的TabCode
     * @param currentStatus 当前的状态码，可能为null
     */
    fun onStatusSelected(host: TabStatusHost, currentTabCode: String, currentStatus : String?)

    fun onStatusesChanged(host: TabStatusHost, currentTabCode: String, statuses: Set<String>)
}
