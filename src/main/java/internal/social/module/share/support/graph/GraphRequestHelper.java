package internal.social.module.share.support.graph;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

/** Asks Facebook's graph for the pages that the signed-in account manages, with their tokens. */
public class GraphRequestHelper {
    public static void executeRequest(GraphRequest.Callback callback) {
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/accounts", callback)
                .executeAsync();
    }
}
