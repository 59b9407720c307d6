/*
 * Marks anything that can request its latest data again through reload.
 */
package app.filter.callback

interface Reloadable {
    /**
     * 重新请求最新的数据
     */
    fun reload()
}
