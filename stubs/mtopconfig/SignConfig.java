// Stand-in for the gateway SDK's request-signing settings of one gateway instance (outside
// code). The replacement server checks the session, not a signature.
package mtopconfig;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignConfig {
    public Context context;
    public String appKey;
    public int appKeyIndex;
    public int authCodeIndex;
    public String logTag = "";
    public final Map<String, String> headers = new ConcurrentHashMap<>();
}
