/*
 * Unwraps a DataResponse payload and turns a null payload into a SuccessApiException, so the Rx
 * chain ends with an error rather than null.
 */
package home.data

import com.bralelix.android.seller.home.data.bean.DataResponse
import com.bralelix.seller.common.rxjava.SuccessApiException
import io.reactivex.functions.Function as Function5

class ResponseDataUnwrapper<T> : Function5<DataResponse<T>, T> {

    override fun apply(response: DataResponse<T>): T {
        return response.data ?: throw SuccessApiException()
    }
}
