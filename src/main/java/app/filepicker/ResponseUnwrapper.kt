package app.filepicker

import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.bean.resp.Response
import com.bralelix.seller.common.rxjava.ApiLocalException
import io.reactivex.functions.Function

/**
 * The data of a successful answer; a failed one, or one without data, is an error.
 */
class ResponseUnwrapper<T> : Function<Response<out T>, T> {
    override fun apply(response: Response<out T>): T {
        val data = response.data
        if (!response.succeed || data == null) {
            throw ApiLocalException(response.code.toString(), "request failed: ${response.code}", ErrorCodes.submitFailed)
        }
        return data
    }
}
