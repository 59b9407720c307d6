// Stand-in for the other version's gateway parameters helper (in no file): the parameters that
// every request of that version carries besides its own. The gateway client here sends the
// session's token itself, so the request's parameters go on as they are.
package shared.center.core.lib.biz.net;

import java.util.Map;

public class MtopParams {
    public static Map<String, String> appendCommonParams(Map<String, String> params) {
        return params;
    }
}
