package scene;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Pack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a scene's request, as the task's business result keeps them.
 */
public class RequestParams2 {
    private final GdmOceanNetScene.Params params;
    /** The headers that the request carries beside its parameters. */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestParams2(GdmOceanNetScene.Params params) {
        this.params = params;
    }

    /** A copy of the parameters at the time of the call. */
    public Pack<String> toMap() {
        Pack<String> pack = new Pack<>();
        for (Map.Entry<String, String> entry : params.toMap().entrySet()) {
            pack.put(entry.getKey(), entry.getValue());
        }
        return pack;
    }

    public Map<String, String> getParams() {
        return params.toMap();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
