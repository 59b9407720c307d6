package scene;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Pack;

import java.util.Map;

/**
 * The parameters of a scene's request, as the task's business result keeps them.
 */
public class RequestParams2 {
    private final GdmOceanNetScene.Params params;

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
}
