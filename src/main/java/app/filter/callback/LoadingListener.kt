/*
 * Lets a component tell its owner whether a data request is in progress.
 */
package app.filter.callback

/**
 * 通知是否正在请求数据
 */
interface LoadingListener {
    fun setLoading(showLoading: Boolean)
}
