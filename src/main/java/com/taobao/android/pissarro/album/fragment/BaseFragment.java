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
 * A picker page's part whose view is the layout that it names; completeWith ends a pick, and a
 * listener may hear when it is shown or hidden.
 */
public abstract class BaseFragment extends Fragment {

    private OnHiddenChangedListener mOnHiddenChangedListener;

    public abstract int getLayoutResId();

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        mOnHiddenChangedListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mOnHiddenChangedListener != null) {
            mOnHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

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

    /** Told when a panel is shown or hidden. */
    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean isHidden);
    }
}
