/*
 * Handles a tap on the inherited grid. When the config enables clipping, the tapped picture's path
 * goes to ImageClipActivity under "IMAGE_PATH" with request code 138. Otherwise the picture
 * completes the pick as a list of one.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;

import java.util.Collections;

/**
 * The album under the camera for a one-picture pick: a picture tapped is cropped where the config
 * asks for it, else handed back at once.
 */
public class SingleAtlasFragment extends ImageAtlasFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageGridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaImage image = mImageGridFragment.getItem(position);
                // The config is read on each tap, so a change takes effect on the next tap.
                if (Pissarro.instance().getConfig().isEnableClip()) {
                    Intent intent = new Intent(getContext(), ImageClipActivity.class);
                    intent.putExtra("IMAGE_PATH", image.getPath());
                    startActivityForResult(intent, 138);
                } else {
                    // The single picture is wrapped as a one-item list for completeWith.
                    completeWith(Collections.singletonList(image));
                }
            }
        });
    }
}
