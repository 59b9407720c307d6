/*
 * Relays each lifecycle callback of the fragment to the matching dispatchFragment method of its
 * BaseApplication, passing this fragment and the callback's arguments. The application reference
 * is captured in onAttach from the host activity. It stays null when that Application is not a
 * BaseApplication, and every relay is then skipped. Each relay runs after the superclass call.
 */
package com.bralelix.service.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BaseFragment extends BaseCompatFragment {
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public BaseApplication application;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach is the only place application is assigned, so the dispatches in later callbacks
        // depend on this having run first.
        Application app = activity.getApplication();
        if (app instanceof BaseApplication) {
            application = (BaseApplication) app;
        }
        if (application != null) {
            application.dispatchFragmentAttached(this, activity);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (application != null) {
            application.dispatchFragmentCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (application != null) {
            application.dispatchFragmentSaveInstanceState(this, bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (application != null) {
            application.dispatchFragmentStarted(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (application != null) {
            application.dispatchFragmentViewCreated(this, view, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (application != null) {
            application.dispatchFragmentResumed(this);
        }
    }

    @Override
    public void onPause() {
        // In DEBUG mode BaseCompatFragment swallows a failure of super.onPause, so the dispatch
        // below still fires; onStop and onDestroy work the same way.
        super.onPause();
        if (application != null) {
            application.dispatchFragmentPaused(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (application != null) {
            application.dispatchFragmentStopped(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (application != null) {
            application.dispatchFragmentDestroyed(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (application != null) {
            application.dispatchFragmentDetached(this);
        }
    }
}
