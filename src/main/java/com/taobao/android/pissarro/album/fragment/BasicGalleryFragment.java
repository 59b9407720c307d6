/*
 * Builds the gallery page around an image grid child, reusing the grid the child manager already
 * holds or adding a new one. The close button and the back key end the pick as cancelled. The
 * album name opens a drop-down list, and choosing an album restarts the grid with that album under
 * "ALBUM" and retitles the page. Subclasses reach the grid through mImageGridFragment.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;
import com.taobao.android.pissarro.util.Utils;

/**
 * The gallery page's part: its bar (close, and the album's name, which drops down the album list),
 * the grid of the album's pictures and a bottom bar that the one-picture or several-pictures
 * gallery fills. Back cancels the pick.
 */
public abstract class BasicGalleryFragment extends BaseFragment {

    /**
     * Starts as a fresh grid, but onViewCreated swaps in the one the child manager restored, if
     * there is one.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private AlbumPopupWindow mAlbumPopupWindow;
    private TextView mTextAlbumView;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager brings the grid back itself. Adding another grid
        // would stack a second one in the container and leave this field pointing at a detached
        // copy.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.image_grid_fragment);
        if (existing instanceof ImageGridFragment) {
            mImageGridFragment = (ImageGridFragment) existing;
        } else {
            // The new grid gets this page's own arguments.
            mImageGridFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.image_grid_fragment, mImageGridFragment).commit();
        }
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key code is ignored, so the close button takes the same cancel path as back.
                onKeyDown(0);
            }
        });
        mTextAlbumView = view.findViewById(R.id.album_name);
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup's adapter items are cursor rows: position picks the row, and
                // MediaAlbums.valueOf reads the album from it.
                MediaAlbums mediaAlbums = MediaAlbums.valueOf((Cursor) mAlbumPopupWindow.getAdapter().getItem(position));
                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", mediaAlbums);
                mImageGridFragment.restart(bundle);
                mTextAlbumView.setText(mediaAlbums.getBucketDisplayName(getContext()));
                mAlbumPopupWindow.dismiss();
            }
        });
        mTextAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlbumPopupWindow.showAsDropDown(v);
            }
        });
    }

    public void onKeyDown(int keyCode) {
        // The cancel is broadcast before the result is set and the activity finishes; keyCode
        // plays no part.
        Utils.sendCancelBroadcast(getContext());
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }
}
