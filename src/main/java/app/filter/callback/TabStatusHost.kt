/*
 * Lets a handler ask whether a tab's status is active and report when a status is opened or
 * refreshed.
 */
package app.filter.callback

interface TabStatusHost {
    /**
     * @return 某状态码对应的tab是否处于active状态
     */
    fun isTabStatusActive(currentTabCode: String, currentStatus: String): Boolean

    fun onTabStatusOpened(tabCode: String, status: String)

    fun onTabStatusRefreshed(tabCode: String, status: String)
}
