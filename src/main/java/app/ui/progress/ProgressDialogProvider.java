/*
 * Supplies the message kit with a new CoProgressDialog for the given context each time a progress
 * dialog is requested.
 */
package app.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.taobao.message.kit.provider.ConfigParamProvider;
import com.taobao.qui.component.CoProgressDialog;

public class ProgressDialogProvider implements ConfigParamProvider {

    public ProgressDialogProvider() {
    }

    @Override
    public ProgressDialog getProgressDialog(Context context) {
        return new CoProgressDialog(context);
    }
}
