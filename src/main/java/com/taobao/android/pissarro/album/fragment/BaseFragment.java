package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;
import com.taobao.android.pissarro.util.Utils;

import java.util.List;

/**
 * A picker page's part whose view is the layout that it names; completeWith ends a pick.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /** Hands the pictures chosen back to the picker's caller and closes the page. */
    protected void completeWith(List<MediaImage> checked) {
        new CompressTaskManager(getContext()).startCompress(checked, new CompressTaskManager.OnCompressListener() {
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
