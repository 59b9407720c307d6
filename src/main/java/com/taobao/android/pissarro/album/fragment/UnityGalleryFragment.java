/*
 * Turns the shared gallery into a one-picture pick. The bottom bar is hidden, and a tap on a grid
 * cell ends the pick at once with that single image.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.album.entities.MediaImage;

import java.util.Collections;

/**
 * The gallery of a one-picture pick: a picture tapped is the pick, handed back at once.
 */
public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(com.alibaba.icbu.app.aliexpress.seller.R.id.bottom_bar).setVisibility(View.GONE);
        // Taps on the grid now come to onItemClick below instead of any select-and-confirm flow.
        mImageGridFragment.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaImage image = mImageGridFragment.getItem(position);
        // The tapped position indexes the grid's own items; completeWith takes a list, so the one
        // image goes in as a one-element list.
        completeWith(Collections.singletonList(image));
    }
}
