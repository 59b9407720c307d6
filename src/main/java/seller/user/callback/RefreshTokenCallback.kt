/*
 * Reports the outcome of a token refresh, where failure hands over the RefreshTokenException.
 */
package seller.user.callback

import com.bralelix.seller.user.service.exceptions.RefreshTokenException

public interface RefreshTokenCallback {
    /**
     * 当令牌刷新成功时调用的回调方法
     */
    fun onRefreshSuccess()

    /**
     * 当令牌刷新失败时调用的回调方法
     *
     * @param exception 刷新过程中出现的异常。
     */
    fun onRefreshFailed(exception: RefreshTokenException)
}
