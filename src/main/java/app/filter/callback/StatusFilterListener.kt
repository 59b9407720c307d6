package app.filter.callback

/**
 * 当筛选项改变时的回调
 */
interface StatusFilterListener {
    /**
     * 当状态码筛选项被点击时，通知当前的状态码列表
     * @param tabCode 当前TabCode
     * @param statuses 当前点击的产品状态码筛选项
     */
    fun onStatusFilterChanged(tabCode: String?, statuses: Set<String>)
}
