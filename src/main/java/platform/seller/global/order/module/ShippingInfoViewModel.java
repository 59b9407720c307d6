/*
 * Asks the plain-data API for an order's shippingInfo and exposes two LiveData to the page.
 * loadingStatus turns true at once when the request starts and false when any answer comes back.
 * plainShippingInfo then receives a DataResult with the parsed data or a failure, and a system
 * error takes the same path as an ordinary error.
 */
package platform.seller.global.order.module;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.bralelix.seller.android.order.pojo.req.PlainDataReq;
import com.bralelix.seller.android.order.pojo.resp.PlainShippingInfoResp;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.seller.order.android.core.BuyerNickRequest;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import platform.seller.global.common.result.DataResult;

/** The shipping information page's data: the order's receiver in plain text, asked for on demand. */
public class ShippingInfoViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loadingStatus = new MutableLiveData<>();
    private final MutableLiveData<DataResult> plainShippingInfo = new MutableLiveData<>();

    public LiveData<Boolean> getLoadingStatus() {
        return loadingStatus;
    }

    public LiveData<DataResult> getPlainShippingInfo() {
        return plainShippingInfo;
    }

    public void queryPlainShippingInfo(String orderId) {
        // setValue must run on the main thread, so queryPlainShippingInfo must be called from it;
        // the callbacks use postValue, which works from any thread.
        loadingStatus.setValue(true);
        NetUtil.sendPostRequest(BuyerNickRequest.PLAIN_DATA_API, "1.0",
                new PlainDataReq(orderId, "shippingInfo").getParams(), new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                        // The response's data object is turned back into JSON text and parsed as
                        // PlainShippingInfoResp; with no data object, resp stays null.
                        PlainShippingInfoResp resp = response.getDataJsonObject() == null ? null
                                : JSON.parseObject(response.getDataJsonObject().toString(), PlainShippingInfoResp.class);
                        loadingStatus.postValue(false);
                        // A missing resp or a resp.data of null counts as a failure with a null
                        // message, the same outcome as an error that carried no response.
                        plainShippingInfo.postValue(resp == null || resp.data == null
                                ? DataResult.failure(null) : DataResult.success(resp.data));
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object context) {
                        loadingStatus.postValue(false);
                        // The failure's message is the gateway's retMsg, or null when no response
                        // came.
                        plainShippingInfo.postValue(DataResult.failure(response == null ? null : response.getRetMsg()));
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object context) {
                        onError(requestType, response, context);
                    }
                });
    }
}
