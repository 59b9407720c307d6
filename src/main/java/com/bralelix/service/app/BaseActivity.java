/*
 * Tracks an activity's started, resumed and destroyed state in public flags and keeps a list of
 * dialogs that are dismissed when the activity is destroyed. It also forwards user-interaction and
 * leave-hint events to the application when that application is a BaseApplication.
 */
package com.bralelix.service.app;

import android.app.Application;
import android.app.Dialog;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class BaseActivity extends BaseCompatActivity {
    /**
     * May stay null, which dismissDialogs treats as nothing to do. Entries must be non-null,
     * because isShowing is called on each one without a check.
     */
    public ArrayList<Dialog> dialogs;
    public boolean resumed = false;
    public boolean started = false;
    public boolean destroyed = false;

    /**
     * Dismisses only the dialogs still showing, then empties the list so a later call finds
     * nothing. The list object itself is kept.
     */
    public final void dismissDialogs() {
        ArrayList<Dialog> dialogList = this.dialogs;
        if (dialogList != null) {
            int size = dialogList.size();
            for (int i = 0; i < size; i++) {
                Dialog dialog = this.dialogs.get(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            this.dialogs.clear();
        }
    }

    public final boolean isMarkedDestroyed() {
        return this.destroyed;
    }

    public final BaseApplication getBaseApplication() {
        Application app = getApplication();
        if (app instanceof BaseApplication) {
            return (BaseApplication) app;
        }
        // Null when the process's Application is some other class. Both forwarding hooks below
        // check for this.
        return null;
    }

    @Override
    public boolean isFinishing() {
        // Also true once onDestroy has run, even if the framework's own flag says otherwise.
        return super.isFinishing() || this.destroyed;
    }

    @Override
    public void onDestroy() {
        // The dialog sweep and the destroyed flag come after super.onDestroy. If the superclass
        // rethrows, neither later step runs.
        super.onDestroy();
        dismissDialogs();
        this.destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping implies the activity is no longer resumed, so both flags drop together.
        this.resumed = false;
        this.started = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        BaseApplication yapp = getBaseApplication();
        if (yapp != null) {
            yapp.dispatchUserInteraction(this);
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        BaseApplication yapp = getBaseApplication();
        if (yapp != null) {
            yapp.dispatchUserLeaveHint(this);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Any Exception from the superclass is discarded and the call simply returns.
        try {
            super.setSupportActionBar(toolbar);
        } catch (Exception e) {
        }
    }
}
