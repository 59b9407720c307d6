// Stand-in for the maker's file uploader SDK's configuration (not served): the environment in use.
package uploadenv;

import android.content.Context;

public class UploaderConfigLoader {
    public final Context context;
    public final UploaderEnvironment environment;

    public UploaderConfigLoader(Context context, UploaderEnvironment environment) {
        this.context = context;
        this.environment = environment;
    }

    public int getCurrentEnvironment() {
        return environment.getEnvironment();
    }
}
