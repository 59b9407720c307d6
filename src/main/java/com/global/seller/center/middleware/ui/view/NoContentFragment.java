/*
 * A fragment that only shows a fixed no-content layout, inflated without attaching, because the
 * fragment manager adds the returned view to the container.
 */
package com.global.seller.center.middleware.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import res.DialogLayouts;

public class NoContentFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(DialogLayouts.noContent, container, false);
    }
}
