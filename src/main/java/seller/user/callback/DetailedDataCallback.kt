package seller.user.callback

/**
 * 用户获取数据的详细回调
 */
interface DetailedDataCallback<DataType> {
    /**
     * 成功回调。
     *
     * @param data 用户获取到的数据。
     */
    fun onSuccess(data: DataType)

    /**
     * 失败回调。
     *
     * @param errorCode 错误码。
     * @param errorToastMsg Toast的错误消息。
     * @param errorLogMsg Log的错误消息。
     */
    fun onError(errorCode: String?, errorToastMsg: String?, errorLogMsg: String?)
}
