/*
 * Generic callback that receives one operation result model typed by T and V.
 */
package app.message.event;

import com.bralelix.android.seller.message.im.uicommon.model.OperationResultModel;

public interface OperationResultListener<T, V> {
    void onResult(OperationResultModel<T, V> operationResult);
}
