/*
 * Adds a preview button, an ensure button and an "original" checkbox on top of the inherited image
 * grid. Check changes from the grid update the bottom bar. Tapping an image or the preview button
 * opens ImagePreviewActivity with request code 132 and passes the lists as JSON. When the preview
 * returns RESULT_CANCELED with data, its edited images are merged into mEditedImageSet and applied
 * over a copy of the grid's items, and the checked set and artwork flag are restored. Ensure
 * compresses the checked images, broadcasts them and finishes with RESULT_OK. The artwork flag
 * lives in the Pissarro singleton; the checkbox mirrors it, and onDestroy clears it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.android.pissarro.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BasicGalleryFragment implements MediaImageAdapter.OnCheckedChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTextPreview;
    private TextView mTextEnsure;
    /**
     * Collects every image edited across all visits to the preview, matched by MediaImage
     * equality. A newer edit replaces the older one, and the whole set is reapplied to the grid
     * each time the preview returns.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();
    private CheckBox mArtworkCheckBox;
    private CompressTaskManager mCompressManager;
    /**
     * Read once, when the fragment is constructed.
     */
    private Config mConfig = Pissarro.instance().getConfig();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextPreview = view.findViewById(R.id.preview);
        mTextPreview.setOnClickListener(this);
        mTextEnsure = view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);
        mArtworkCheckBox = view.findViewById(R.id.original);
        mArtworkCheckBox.setOnCheckedChangeListener(this);

        // Only definition mode 2 shows the checkbox, which starts from the shared artwork flag.
        // Every other mode hides it.
        if (mConfig.getDefinitionMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }

        mCompressManager = new CompressTaskManager(getContext());
    }


    private void updateBottomBar(List<MediaImage> checkedList) {
        // With an empty list, both buttons are disabled and the plain ensure label is shown.
        // Otherwise the label includes the count, so 3 checked images format
        // pissarro_ensure_number with 3.
        if (Collections.isEmpty(checkedList)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pissarro_ensure));
        } else {
            mTextPreview.setEnabled(true);
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.pissarro_ensure_number), checkedList.size()));
        }
    }

    private void toPreviewActivity(List<MediaImage> list, int position) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        // onItemClick passes null here and hands the full list through
        // ImagePreviewFragment.mShareMemoryList instead.
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(list));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        intent.putExtra("PREVIEW_POSITION", position);
        startActivityForResult(intent, 132);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // There are three cases. RESULT_OK from request 132 finishes with RESULT_OK. Result code 1
        // from any request is passed on and finishes. RESULT_CANCELED from request 132 merges the
        // preview's changes back into the grid.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 132) {
                if (data == null) {
                    // A canceled result with no data leaves the grid and checked set unchanged.
                    return;
                }

                ArrayList<MediaImage> checked = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
                ArrayList<MediaImage> edited = data.getParcelableArrayListExtra("PREVIEW_EDITED");
                replaceOrAdd(mEditedImageSet, edited);
                // The edits are applied to a copy of the grid's items, and that copy is then
                // handed to replaceWithDiff.
                List<MediaImage> dummy = new ArrayList<>();
                dummy.addAll(mImageGridFragment.getAll());
                replaceEditItems(dummy, mEditedImageSet);
                mImageGridFragment.replaceWithDiff(dummy);
                mImageGridFragment.setChecked(checked);
                updateBottomBar(checked);
                // Re-reads the shared artwork flag, since it may have changed while the preview
                // was open.
                mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
            }
        }
    }


    @Override
    public void onCheckedChanged(List<MediaImage> checkedList) {
        updateBottomBar(checkedList);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.preview) {
            List<MediaImage> checkedList = mImageGridFragment.getChecked();
            toPreviewActivity(checkedList, 0);
        } else if (viewId == R.id.ensure) {
            List<MediaImage> checkedList = mImageGridFragment.getChecked();
            // The result is only delivered if the fragment still has an activity when compression
            // completes. Otherwise it is dropped.
            mCompressManager.startCompress(checkedList, new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> images) {
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        Utils.sendCompleteBroadcast(getContext(), images);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared artwork flag, so the next gallery starts with it off.
        Pissarro.instance().setArtwork(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The full list goes to the preview through this static field rather than in the intent.
        // The position indexes into that list.
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        toPreviewActivity(null, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pissarro.instance().setArtwork(isChecked);
    }

    /**
     * Only replaces items already in dst, matched by equals. For example, dst [A, B] with src [B',
     * C], where B' equals B, gives [A, B'].
     */
    private void replaceEditItems(List<MediaImage> dst, List<MediaImage> src) {
        for (MediaImage item : src) {
            int index = dst.indexOf(item);
            if (index >= 0) {
                dst.set(index, item);
            }
        }
    }

    /**
     * Unlike replaceEditItems, it also appends items that have no match. For example, dst [A, B]
     * with src [B', C] gives [A, B', C].
     */
    private void replaceOrAdd(List<MediaImage> dst, List<MediaImage> src) {
        for (MediaImage item : src) {
            int index = dst.indexOf(item);
            if (index >= 0) {
                dst.set(index, item);
            } else {
                dst.add(item);
            }
        }
    }

}
