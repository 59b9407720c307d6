/*
 * Stand-in for the other app version's video recorder (its framework, which no file holds): the
 * host API bridge keeps one for the recording screen's result, but nothing here starts a recording.
 */
package lib.seller.center.core.plugin.qap.handler;

import android.content.Intent;

public class VideoRecorder {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
