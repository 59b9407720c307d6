/*
 * Builds the two content URIs used for single-entry and list operations and registers them with a
 * UriMatcher for whoever routes provider calls. init must run before the getters, which throw
 * until then.
 */
package preference.store;

import android.content.UriMatcher;
import android.net.Uri;

public class UriConfig {

    public Uri singleUri;
    public Uri listUri;

    public UriMatcher matcher;

    public UriConfig() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    public Uri getListUri(){
        if(listUri==null){
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return listUri;
    }

    public Uri getSingleUri(){
        if(singleUri==null){
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return singleUri;
    }


    public void init(String authority){
        // Match codes are 1 for single/ and 2 for list/; NO_MATCH applies to any other path.
        matcher.addURI(authority, "single/", 1);
        matcher.addURI(authority, "list/", 2);

        singleUri = Uri.parse("content://" + authority + "/single/");
        listUri = Uri.parse("content://" + authority + "/list/");
    }

    public UriMatcher getMatcher(){
        return matcher;
    }

}
