/*
 * Wraps the fragment's onPause, onStop and onDestroy callbacks and its four activity-launch
 * methods in the same guard. An Exception from the superclass call is logged through Logger2 under
 * "BaseCompatFragment" when ErrorMode.getCurrent() is DEBUG, and rethrown otherwise. Only
 * Exception is caught, so an Error propagates in every mode. onAttach, onCreate, onStart, onResume
 * and onDetach only call their superclass versions.
 */
package com.bralelix.service.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralelix.service.utils.Logger2;

import errors.ErrorMode;

public class BaseCompatFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // When the exception is swallowed, onPause returns normally, so a subclass's code after
        // super.onPause() still runs; onStop and onDestroy behave the same way.
        try {
            super.onPause();
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // This covers the IllegalStateException a fragment throws when it is not attached to a
        // host, and an ActivityNotFoundException for an intent that nothing handles.
        try {
            super.startActivity(intent);
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When DEBUG mode swallows the failure, no activity has started, so no result for
        // requestCode should be expected.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Same guard as the two-argument form, with options passed through to the superclass.
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e){
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatFragment", e);
            }
            else {
                throw e;
            }
        }
    }


}
