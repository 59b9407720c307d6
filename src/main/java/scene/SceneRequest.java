package scene;

import app.net.request.NetStatisticData;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A scene's request as its task sees it: the request's parameters and the statistics of its
 * answer.
 */
public class SceneRequest {
    public final RequestParams2 requestParams;
    public final Response response;

    public SceneRequest(RequestParams2 requestParams, NetStatisticData statisticData) {
        this.requestParams = requestParams;
        this.response = new Response(statisticData);
    }

    public static class Response {
        public NetStatisticData statisticData;
        /** The gateway's answer, where an executor sent the request. */
        public MtopResponse mtopResponse;

        public Response(NetStatisticData statisticData) {
            this.statisticData = statisticData;
        }
    }
}
