/*
 * Adds the ensure button to the inherited grid page and keeps its state and label in step with the
 * grid's checked list. Tapping a picture puts the grid's full list in ImagePreviewFragment's
 * static field and passes the checked list as JSON and the tapped position. It then starts the
 * preview for a result with request code 138. Ensure completes the pick with the checked pictures.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;

import java.util.List;

/**
 * The album under the camera for a pick of several pictures: pictures are checked in the grid,
 * one tapped opens the preview, and the bar's button hands the checked ones back.
 */
public class MultipleAtlasFragment extends ImageAtlasFragment {

    private TextView mTextEnsure;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextEnsure = view.findViewById(R.id.ensure);
        mTextEnsure.setVisibility(View.VISIBLE);
        mTextEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked list is read at tap time, so it matches what the grid shows.
                completeWith(mImageGridFragment.getChecked());
            }
        });
        mImageGridFragment.setOnCheckedChangeListener(new MediaImageAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(List<MediaImage> checkedItems) {
                // The button is enabled only while at least one picture is checked.
                mTextEnsure.setEnabled(!checkedItems.isEmpty());
                // With none checked the plain label shows; with 3 checked the numbered format
                // string gets 3.
                mTextEnsure.setText(checkedItems.isEmpty() ? getString(R.string.pissarro_ensure)
                        : String.format(getString(R.string.pissarro_ensure_number), checkedItems.size()));
            }
        });
        mImageGridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the activity starts, because the preview reads it in onViewCreated
                // when no PREVIEW_ALL extra is given.
                ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                // Only the checked list travels as JSON; the full list goes through the static
                // field.
                intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
                intent.putExtra("PREVIEW_POSITION", position);
                startActivityForResult(intent, 138);
            }
        });
    }
}
