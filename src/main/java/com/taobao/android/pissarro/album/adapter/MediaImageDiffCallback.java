/*
 * Tells DiffUtil how to match two MediaImage lists for MediaImageAdapter.replaceWithDiff: items
 * are the same when their ids match, and their contents are unchanged when their paths match. An
 * empty or null id or path never matches, so such an entry is treated as removed and inserted, or
 * as changed, rather than kept. A list that Collections.isEmpty reports as empty counts as size 0.
 */
package com.taobao.android.pissarro.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.util.Collections;

import java.util.List;

public class MediaImageDiffCallback extends DiffUtil.Callback {
    private List<MediaImage> mNewList;
    private List<MediaImage> mOldList;
    private int count;

    public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList) {
        mNewList = newList;
        mOldList = oldList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage mnewMediaImage = mNewList.get(newItemPosition);
        MediaImage moldMediaImage = mOldList.get(oldItemPosition);
        String newId = mnewMediaImage.getId();
        String oldId = moldMediaImage.getId();
        if (TextUtils.isEmpty(newId) || TextUtils.isEmpty(oldId)) {
            return false;
        }
        return newId.equals(oldId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage mnewMediaImage = mNewList.get(newItemPosition);
        MediaImage moldMediaImage = mOldList.get(oldItemPosition);
        // A null entry on either side counts as changed.
        if (mnewMediaImage == null || moldMediaImage == null) {
            return false;
        }
        String newPath = mnewMediaImage.getPath();
        String oldPath = moldMediaImage.getPath();
        if (TextUtils.isEmpty(newPath) || TextUtils.isEmpty(oldPath)) {
            return false;
        }
        return newPath.equals(oldPath);
    }

    @Override
    public int getOldListSize() {
        return Collections.isEmpty(mOldList) ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return Collections.isEmpty(mNewList) ? 0 : mNewList.size();
    }
}
