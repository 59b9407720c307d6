// Stand-in for the maker's file service client (AUS, a file service that is not rebuilt): no file
// server is to be had, so each task that is queued starts and then fails with that reason.
package aus;

import android.os.Handler;

public class AusClient {
    public static final String NO_SERVICE = "AUS_NO_SERVICE";

    public void enqueue(final FileInfo fileInfo, final AusListener listener, Handler handler) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                listener.onStart(fileInfo);
                listener.onFailure(fileInfo, new ErrorInfo(NO_SERVICE, "no file service for " + fileInfo.getFilePath()));
            }
        };
        if (handler != null) {
            handler.post(run);
        } else {
            run.run();
        }
    }

    public void pause(FileInfo fileInfo) {
    }
}
