/*
 * Observes a request Single, passes each outcome to an optional IResponseListener as a Result, and
 * reports the outcome to tracking and monitoring. Each callback works in the same order: a
 * tracking hit first, then the listener, then a MsgMonitor commit, so a listener that throws skips
 * the monitor commit. Failures carry the retCode, which defaults to "1" when absent. Success
 * timing is measured from the startTime the caller supplies. As a Cancelable, it maps cancel and
 * isCanceled onto the observer's disposal state.
 */
package app.talrevo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.service.task.task.BusinessResult;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.Cancelable;
import com.taobao.message.kit.network.IResponseListener;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.global.seller.center.middleware.net.NetworkUtils;

import app.error.BaseSingleObserver;
import app.tracking.UtTrackUtils;

import java.util.HashMap;
import java.util.Map;

public class MtopResponseListener<T>
        extends BaseSingleObserver<Object>
        implements Cancelable {
    /**
     * Null when only tracking and monitoring are wanted, as in SyncResultListener.
     */
    @Nullable
    public final IResponseListener<T> listener;
    public final String apiName;
    public final String apiVersion;
    /**
     * Supplied by the caller; commitCost subtracts it from MsgKitTimeUtil's current timestamp.
     */
    public final long startTime;

    public MtopResponseListener(@Nullable IResponseListener<T> listener,
                         String apiName,
                         String apiVersion,
                         long startTime) {
        this.listener = listener;
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.startTime = startTime;
    }

    @Override
    public void onError(int responseCode,
                        @Nullable String retCode,
                        @Nullable String retMsg,
                        @Nullable BusinessResult businessResult) {
        reportNetworkError(retCode, retMsg);
        if (listener != null) {
            // Without a retCode, the error code is the string "1".
            listener.onResponse(Result.error(
                    retCode == null ? String.valueOf(1) : retCode, retMsg));
        }
        commitFailure(retCode, retMsg);
    }

    @Override
    public void onError(@NonNull Throwable e,
                        int responseCode,
                        @Nullable String retCode,
                        @Nullable String retMsg,
                        @Nullable BusinessResult businessResult) {
        reportNetworkError(retCode, retMsg);
        if (listener != null) {
            // Throwables that are not Exceptions, such as Errors, are wrapped so that Result.error
            // always receives an Exception.
            listener.onResponse(Result.error(
                    retCode == null ? String.valueOf(1) : retCode, retMsg,
                    e instanceof Exception ? (Exception) e : new Exception(e)));
        }
        commitFailure(retCode, retMsg);
    }

    @Override
    public void cancel() {
        dispose();
    }

    @Override
    public boolean isCanceled() {
        return isDisposed();
    }

    /**
     * Sends an IM_Network_Error hit keyed by name$version, e.g. "foo.bar$1.0". retCode fills both
     * the status field and the ret code field, and nulls become empty strings. Tracking errors are
     * printed and swallowed so they cannot interrupt the callback.
     */
    public final void reportNetworkError(String retCode, String retMsg) {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("api", apiName + "$" + apiVersion);
            args.put("mtopStatusCode", retCode == null ? "" : retCode);
            args.put("mtopRetCode", retCode == null ? "" : retCode);
            args.put("mtopRetErrMsg", retMsg == null ? "" : retMsg);
            UtTrackUtils.sendHitWithId19999("Page_Extend", "IM_Network_Error", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Success hit with the same api key and a fixed status code of 0; errors are swallowed as
     * above.
     */
    public final void reportSuccess(){
        try {
            Map<String, String> args = new HashMap<>();
            args.put("api", apiName + "$" + apiVersion);
            args.put("mtopStatusCode", String.valueOf(0));
            UtTrackUtils.sendHitWithId19999("Page_Extend", "IM_Network_Success", args);
        }catch(Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Records a failed request for the mtop_request_rate point, after turning a null retCode into
     * an empty string.
     */
    public final void commitFailure(String retCode, String retMsg) {
        if (retCode == null) {
            retCode = "";
        }
        // When mtopsdk's a_2.i accepts the code while the device still reports the network as
        // available, the code is replaced, so these cases are counted under their own code.
        if (mtopsdk.mtop.util.a_2.i(retCode) &&
                NetworkUtils.isNetworkAvailable(Env.getApplication())) {
            retCode = "NETWORK_AVALIABLE_BUT_MTOP_RETURN_NETWORK_ERROR";
        }
        MsgMonitor.commitFail(
                "im", "mtop_request_rate", apiName, retCode, retMsg == null ? "" : retMsg);
    }

    /**
     * Counts a success for mtop_request_rate and records elapsed time under the dimension and
     * measure names that MonitorRegistry registers.
     */
    public final void commitCost() {
        MsgMonitor.commitSuccess("im", "mtop_request_rate", apiName);
        Map<String, String> dimensionValues = new HashMap<>();
        dimensionValues.put("apiName", apiName);
        dimensionValues.put("apiVersion", apiVersion);
        Map<String, Double> measureValues = new HashMap<>();
        measureValues.put("timeCostNew", (double)
                (MsgKitTimeUtil.getCurrentTimeStamp() - startTime));
        MsgMonitor.commitStat("im", "mtop_request_cost_new",
                dimensionValues, measureValues);
    }

    /**
     * The entity is cast to T unchecked, so a type mismatch shows up only where the listener uses
     * the data.
     */
    @Override
    public void onSuccess(Object entity) {
        reportSuccess();
        if (listener != null) {
            listener.onResponse(Result.success((T) entity));
        }
        commitCost();
    }

    /**
     * A success with no entity still delivers a Result with null data.
     */
    @Override
    public void onSuccess() {
        reportSuccess();
        if (listener != null) {
            listener.onResponse(Result.success(null));
        }
        commitCost();
    }
}
