/*
 * Runs one network scene request on a background pool and turns its outcome into an OceanResult.
 * The constructor copies the scene's request parameters into the task's business result.
 * doInBackground then sends the request and records start and end uptimes in the shared stats. It
 * retries once when the server reports an expired session and a token check allows it, drops the
 * scene's cache entry, and completes the task with success or failure. OceanTaskFactory is the
 * builder that wires in the scene and callback.
 */
package ocean;

import android.os.SystemClock;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.mtop.MtopBusinessCache;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.Pack;

import app.task2.ResultCallback;
import app.threadpool.PriorityExecutor;
import scene.RequestParams2;
import scene.SceneRequest;
import taskhost.TaskHost;
import token.RefreshTokenManager;

public class OceanRequestTask extends OceanStatsTask {

    public GdmOceanNetScene belveRel;

    public OceanRequestTask(TaskHost taskHost, int taskId, GdmOceanNetScene belveRel, ResultCallback resultCallback, boolean mainThreadCallback) {
        super(taskHost, taskId, resultCallback, mainThreadCallback);
        this.belveRel = belveRel;
        // This needs belveRel, so it must stay after the assignment above.
        applyRequestParams();
    }

    /**
     * True only when a token check is registered with the refresh manager and that check allows a
     * refresh; with no check registered there is no retry.
     */
    public final boolean canRefreshToken() {
        RefreshTokenManager tokenRefreshInstance = RefreshTokenManager.getInstance();
        RefreshTokenManager.TokenCheck tokenCheck = tokenRefreshInstance.getTokenCheck();
        if (tokenCheck != null) {
            return tokenCheck.canRefresh();
        }
        return false;
    }

    /**
     * Copies the scene's request parameters, as a map, into the business result; if any link in
     * the chain (result, scene, request, params) is null, the result is left unchanged.
     */
    public void applyRequestParams() {
        BusinessResult businessResult = getBusinessResult();
        if (businessResult != null) {
            GdmOceanNetScene belveRel = this.belveRel;
            if (belveRel != null) {
                SceneRequest sceneRequest = belveRel.sceneRequest;
                if (sceneRequest != null) {
                    RequestParams2 requestParams = sceneRequest.requestParams;
                    if (requestParams != null) {
                        Pack<String> MapRequestParams = requestParams.toMap();
                        businessResult.setRequestParams(MapRequestParams);
                    }
                }
            }
        }
    }

    @Override
    public void doInBackground(PriorityExecutor.TaskContext2 taskContext) {
        GdmBaseException gdmBaseException = null;
        Object responseData = null;

        if (belveRel != null) {
            try {
                // The scene gets the task's stats first, so timings recorded inside the request
                // land in the same object that onStatsReady later reports.
                belveRel.setTaskStats(stats);
                stats.belverelRequestTime = SystemClock.uptimeMillis();

                responseData = belveRel.request();

                Logger2.info("GdmOceanRequestTask", "AsyncReq: begin callback");
            } catch (GdmBaseException e) {
                gdmBaseException = e;
                // Only the refresh-token kind of failure is retried; every other GdmBaseException
                // falls through to the failure path with the caught exception.
                if (e.isNeedRefreshToken()) {
                    this.stats.isSessionExpired = true;
                    //Session令牌过期, 走令牌刷新流程
                    boolean canRefresh = canRefreshToken();
                    if (canRefresh) {
                        // Cleared before the retry so that a successful retry reports no error; a
                        // retry that throws a non-Gdm exception restores the first exception
                        // instead.
                        gdmBaseException = null;
                        try {
                            Logger2.info("GdmOceanRequestTask", this + " 401 retry request begin");
                            responseData = belveRel.request();
                            Logger2.info("GdmOceanRequestTask", this + " 401 retry request success");
                        } catch (GdmBaseException e3) {
                            gdmBaseException = e3;
                            Logger2.error("GdmOceanRequestTask", this + " 401 retry request failed GdmBaseException: " + gdmBaseException);
                        } catch (Exception e4) {
                            gdmBaseException = e;
                            Logger2.error("GdmOceanRequestTask", this + " 401 retry request failed Exception: " + e4);
                        }
                    }
                }
            } finally {
                // Runs on every outcome of the request block, so a cached scene's entry is removed
                // after success, failure or retry alike.
                if (belveRel != null && belveRel.isCached()) {
                    MtopBusinessCache.getInstance().remove(belveRel);
                }
            }
            this.stats.belverelRequestEndTime = SystemClock.uptimeMillis();
        }

        // Success is decided by a non-null response object alone; a null response with no
        // exception still goes to the failure path, carrying a null error.
        if (responseData != null) {
            OceanResult result = new OceanResult();
            result.setData(responseData);
            result.setHeader(belveRel.getHead());
            result.setStatisticData(belveRel.sceneRequest.response.statisticData);
            complete(true, result);
        } else {
            if (belveRel != null) {
                belveRel.onRequestFailed();
            }
            OceanResult result = new OceanResult();
            result.setError(gdmBaseException);
            if (belveRel != null) {
                result.setHeader(belveRel.getHead());
                result.setStatisticData(belveRel.sceneRequest.response.statisticData);
            }
            complete(false, result);
        }
    }
}
