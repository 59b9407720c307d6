/*
 * Reports the fetched data, or an error code and message that may each be null.
 */
package seller.user.callback

/**
 * 用户获取数据的简单回调
 */
public interface DataCallback<DataType> {
    fun onSuccess(data: DataType)

    fun onError(errorCode: String?, errorMsg: String?)
}
