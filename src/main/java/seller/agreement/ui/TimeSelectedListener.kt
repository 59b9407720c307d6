package seller.agreement.ui

/**
 *  @desc 时间选择回调接口（返回 True 表示允许关闭）
 */
fun interface TimeSelectedListener {
    /**
     * Return true to let the picker close; false keeps it open.
     */
    fun onTimeSelected(hour: Int, minute: Int): Boolean
}
