// Stand-in for the maker's file uploader SDK's environment (not served): which environment
// (0 online, 1 pre-release, 2 test) the uploads go to.
package uploadenv;

import android.content.Context;

public class UploaderEnvironment {
    public final Context context;
    private volatile int environment;

    public UploaderEnvironment(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }
}
