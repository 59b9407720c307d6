/*
 * An RxJava mapping function that unwraps a ResultResponse to its result. A null result throws
 * SuccessApiException, ending the stream with an error.
 */
package seller.result

import com.bralelix.android.seller.message.data.model.resp.ResultResponse
import com.bralelix.seller.common.rxjava.SuccessApiException
import kotlin.Throws
import io.reactivex.functions.Function as Function5

class SuccessResultMapper<T> : Function5<ResultResponse<T>, T> {

    @Throws(Exception::class)
    override fun apply(response: ResultResponse<T>): T {
        response.result?.let {
            return it
        } ?: run {
            throw SuccessApiException()
        }
    }

}
