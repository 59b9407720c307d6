/*
 * Adds frame-rate tracing to an activity in debuggable builds. onCreate calls initDebugTracing,
 * which builds pageTraces with one FpsTracker for the activity plus one for each fragment view
 * alive. Starting one second after creation, every draw of the window calls onFrame on each
 * tracker through startAllTraces. Every move touch calls start on each through refreshAllTraces.
 * pageTraces stays null unless initDebugTracing has run, so these two methods depend on onCreate
 * having taken the debuggable branch.
 */
package com.global.seller.center.middleware.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.runtime.global.AppGlobals;
import app.trace.FinalizeLogger;
import app.trace.FpsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugBaseActivity extends FragmentActivity {


    /**
     * Indexed loops re-read the size on each pass, so trackers added or removed between frames are
     * picked up on the next pass.
     */
    public List<FpsTracker> pageTraces;

    public final void startAllTraces() {
        for (int i = 0; i < pageTraces.size(); i++) {
            pageTraces.get(i).onFrame();
        }
    }

    public final void refreshAllTraces() {
        for (int i = 0; i < pageTraces.size(); i++) {
            pageTraces.get(i).start();
        }
    }

    public void initDebugTracing() {   //通过activity和fragment的生命周期回调，为每个页面挂上追踪。
        pageTraces = new ArrayList<>();
        pageTraces.add(new FpsTracker(this, null, getClass().getSimpleName()));
        // The Handler uses the looper of the thread running onCreate, and the draw listener is
        // attached only after 1000 ms. Frames drawn before that reach no tracker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        startAllTraces();
                    }
                });
            }
        }, 1000);
        // Maps each fragment to its view's tracker, so onFragmentViewDestroyed can find the
        // tracker and take it out of pageTraces.
        final Map<Fragment, FpsTracker> fragmentTraces = new HashMap<>();
        FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                // The logger is made and no reference is kept; what it records is FinalizeLogger's
                // own behaviour.
                new FinalizeLogger(f.getClass().getSimpleName());
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
                new FinalizeLogger(f.getClass().getSimpleName());
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                // Every fragment view adds a tracker, removed again when the view is destroyed.
                FpsTracker tracker = new FpsTracker(DebugBaseActivity.this, f, f.getClass().getSimpleName());
                fragmentTraces.put(f, tracker);
                pageTraces.add(tracker);
            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
                FpsTracker tracker = fragmentTraces.remove(f);
                if (tracker != null) {
                    pageTraces.remove(tracker);
                }
            }
        };
        // Passing true also delivers the callbacks for fragments nested in child fragment
        // managers, so their views get trackers too.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (AppGlobals.isDebuggable()) {
            // Only ACTION_MOVE refreshes the trackers; every other action passes through
            // untouched.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:{
                    refreshAllTraces();
                    break;
                }
            }
        }

        // The event is dispatched normally in all builds, whatever the tracing did.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (AppGlobals.isDebuggable()) {
            // Runs after super.onCreate, so the fragment manager exists before the callbacks are
            // registered.
            initDebugTracing();
            new FinalizeLogger(getClass().getSimpleName());
        }
    }
}
