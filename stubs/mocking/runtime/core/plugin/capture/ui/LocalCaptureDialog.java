// Stand-in for the mock tool runtime's on-device capture dialog.
package mocking.runtime.core.plugin.capture.ui;

import android.content.Context;

public class LocalCaptureDialog extends CaptureDialog {
    public LocalCaptureDialog(Context context) {
        super(context);
        setTitle("Local capture");
    }
}
