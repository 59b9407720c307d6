/*
 * Posture template picker shown in the camera screen's panel container. It builds three Posture
 * entries, each from a raw resource parsed by PostureUtils plus two image addresses, and shows
 * them in a DiscreteScrollView. Each change of the centred item is stored as the current position
 * and passed to the host's OnPostureCallback, and the cancel button is forwarded as onCancelClick.
 * The host hides and reshows this panel rather than recreating it, so onHiddenChanged resends the
 * stored posture each time the panel becomes visible again.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.adapter.CameraPostureAdapter;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.android.pissarro.discretescrollview.DiscreteScrollView;
import com.taobao.android.pissarro.discretescrollview.transform.ScaleTransformer;
import com.taobao.android.pissarro.util.PostureUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraPostureFragment extends BaseFragment implements DiscreteScrollView.OnItemChangedListener,
                                                                   View.OnClickListener {
    public interface OnPostureCallback {
        public void onCurrentItemChanged(Posture posture);

        public void onCancelClick();
    }

    private CameraPostureAdapter mCameraPostureAdapter;
    private OnPostureCallback    mOnPostureCallback;
    private DiscreteScrollView   mDiscreteScrollView;
    /**
     * -1 means no item has been reported yet; onHiddenChanged resends a posture only once a real
     * position is stored.
     */
    private int                  mCurrentPostion = -1;

    public void setOnPostureCallback(OnPostureCallback onPostureCallback) {
        mOnPostureCallback = onPostureCallback;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_pose_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        List<Posture> postures = new ArrayList<>();

        // Each raw stream is parsed into a match template during view creation, so the list is
        // rebuilt whenever the view is recreated.
        postures.add(new Posture(PostureUtils.generatePostureMatchTemplate(getResources().openRawResource(R.raw.posture_one)),
            "https://gw.alicdn.com/tfs/TB15hitteuSBuNjy1XcXXcYjFXa-168-168.png",
                "https://gw.alicdn.com/tfs/TB188V_thSYBuNjSsphXXbGvVXa-1125-2001.png"));
        postures.add(new Posture(PostureUtils.generatePostureMatchTemplate(getResources().openRawResource(R.raw.posture_two)),
            "https://gw.alicdn.com/tfs/TB15UWXtkyWBuNjy0FpXXassXXa-168-168.png",
                "https://gw.alicdn.com/tfs/TB1FxKgtf5TBuNjSspmXXaDRVXa-1125-2001.png"));
        postures.add(new Posture(PostureUtils.generatePostureMatchTemplate(getResources().openRawResource(R.raw.posture_three)),
            "https://gw.alicdn.com/tfs/TB1fzS1tamWBuNjy1XaXXXCbXXa-168-168.png",
                "https://gw.alicdn.com/tfs/TB1fwRdtgmTBuNjy1XbXXaMrVXa-1125-2001.png"));

        mCameraPostureAdapter = new CameraPostureAdapter(postures);

        mDiscreteScrollView = (DiscreteScrollView) view.findViewById(R.id.discrete_scroll_view);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.setAdapter(mCameraPostureAdapter);
        mDiscreteScrollView.setSlideOnFling(true);
        // Scrolling settles on one item per fling, items animate into place in 100 ms, and
        // off-centre items shrink toward 0.75 of full size.
        mDiscreteScrollView.setItemTransitionTimeMillis(100);
        mDiscreteScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.75f).build());
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The position is kept even with no callback set, so a later onHiddenChanged can still
        // replay it.
        mCurrentPostion = adapterPosition;
        if (mOnPostureCallback != null) {
            mOnPostureCallback.onCurrentItemChanged(mCameraPostureAdapter.getItem(adapterPosition));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the scroll view it registered with in onViewCreated.
        mDiscreteScrollView.removeItemChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (mOnPostureCallback != null) {
                mOnPostureCallback.onCancelClick();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the change to visible matters; with no callback, or a position of -1, nothing
            // is sent.
            if (mOnPostureCallback != null && mCurrentPostion != -1) {
                mOnPostureCallback.onCurrentItemChanged(mCameraPostureAdapter.getItem(mCurrentPostion));
            }
        }
    }
}
