/*
 * Hosts the image grid under a toolbar whose album title opens a drop-down list of albums.
 * onViewCreated makes the toolbar the support action bar, so the host must be an
 * AppCompatActivity. It then attaches or reuses the ImageGridFragment in R.id.image_grid_fragment
 * and builds the AlbumPopupWindow. Picking an album puts it in a Bundle under "ALBUM", restarts
 * the grid's loading with it and shows its name. The arrow view turns to 180 degrees while the
 * popup is open and back to 0 on dismiss. A RESULT_OK for request code 138 finishes the activity
 * with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;
import com.taobao.android.pissarro.util.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class ImageAtlasFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView mTextAlbumView;
    private TextView mTextUnfold;
    /**
     * Set at the end of onViewCreated from Utils.getScreenDisplay. onClick uses its y value to
     * size the popup.
     */
    private Point mScreenPoint;
    /**
     * Built together with the fragment, so it exists before the view. onViewCreated hands it with
     * R.id.image_grid_fragment to the transaction, or swaps in a grid already restored there.
     */
    public ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private AlbumPopupWindow mAlbumPopupWindow;
    /**
     * A reused buffer for getLocationOnScreen: index 0 gets x and index 1 gets y.
     */
    private int[] outLocation = new int[2];


    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_atlas_fragment;
    }


    private void setupActionBar(View view) {

        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewCompat.setElevation(mToolbar, 2);

        // Tints the navigation icon the same gray as the title. A toolbar with no navigation icon
        // is skipped.
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }

        mTextAlbumView = view.findViewById(R.id.album_name);
        // The whole album container, not just the title text, opens the popup.
        view.findViewById(R.id.album_container).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 138 is handled here; other results do nothing beyond the superclass
        // call.
        if (resultCode == Activity.RESULT_OK && requestCode == 138) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        mToolbar.getLocationOnScreen(outLocation);
        // The popup height is the space from the bottom of the toolbar to the bottom of the
        // screen. For example, with a screen y of 1920, a toolbar top of 72 and a toolbar height
        // of 144, the height is 1920 - 72 - 144 = 1704.
        int dstHeight = mScreenPoint.y - outLocation[1] - mToolbar.getHeight();
        mAlbumPopupWindow.setHeight(dstHeight);
        mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
        mTextUnfold.animate().rotation(180).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the popup when the fragment leaves the foreground. If it was showing, the dismiss
        // listener also turns the arrow back.
        mAlbumPopupWindow.dismiss();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupActionBar(view);
        // Searches the activity's fragment manager. If a grid is already in the container, the
        // field is pointed at it so restart reaches the visible grid. Otherwise the grid created
        // with the field is added, and commitAllowingStateLoss lets the add go through even after
        // state has been saved.
        Fragment existing = getActivity().getSupportFragmentManager().findFragmentById(R.id.image_grid_fragment);
        if (existing instanceof ImageGridFragment) {
            mImageGridFragment = (ImageGridFragment) existing;
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.image_grid_fragment, mImageGridFragment);
            transaction.commitAllowingStateLoss();
        }

        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });


        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each item of the popup's adapter is a Cursor at the tapped row, and
                // MediaAlbums.valueOf reads the album from that row.
                Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);

                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", mediaAlbums);
                mImageGridFragment.restart(bundle);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(mediaAlbums.getBucketDisplayName(getContext()));

            }
        });

        // onClick reads both mScreenPoint and mTextUnfold, so both must be set before the album
        // container can be clicked.
        mScreenPoint = Utils.getScreenDisplay(getContext());
        mTextUnfold = view.findViewById(R.id.unfold);
    }
}
