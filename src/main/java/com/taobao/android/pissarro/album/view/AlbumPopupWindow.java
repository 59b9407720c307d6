/*
 * Shows the album list in a full-width dropdown popup that fills its list from an album cursor
 * loader. showAsDropDown starts the load and shows the popup; the results arrive through the
 * LoaderCallback methods and replace the adapter's cursor. Closing the popup destroys the loader
 * and then tells the caller's dismiss listener.
 */
package com.taobao.android.pissarro.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback {

    private PopupWindow       mPopupWindow;
    private View              mContentView;
    private ListView          mListView;
    private AlbumAdapter      mAlbumAdapter;
    private AlbumLoaderHelper mAlbumLoaderHelper;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public AlbumPopupWindow(FragmentActivity activity) {

        // The popup is full width, and its height is left to setHeight.
        mPopupWindow = new AnimationPopupWindow(activity);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        mContentView = inflater.inflate(R.layout.pissarro_album_popup_window, null);
        mPopupWindow.setContentView(mContentView);
        mListView = (ListView) mContentView.findViewById(R.id.list);

        // Starts with no cursor; rows show up only after onLoadFinished swaps one in.
        mAlbumAdapter = new AlbumAdapter(activity, null, false);
        mListView.setAdapter(mAlbumAdapter);
        mAlbumLoaderHelper = new AlbumLoaderHelper(activity);

        // 0xFF has a zero alpha byte, so this background draws as fully transparent.
        ColorDrawable cd = new ColorDrawable(0xFF);
        mPopupWindow.setBackgroundDrawable(cd);

        // Touches outside the popup close it, and closing it runs the dismiss listener below.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The loader is destroyed on every dismissal, so each later showAsDropDown runs a
                // new album query.
                mAlbumLoaderHelper.destory();
                // trigger listener
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public AlbumAdapter getAdapter() {
        return mAlbumAdapter;
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset() {
        // Takes the cursor out of the adapter when the loader resets, so the list no longer reads
        // from it.
        mAlbumAdapter.swapCursor(null);
    }

    public void setHeight(int height) {
        mPopupWindow.setHeight(height);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View parent) {
        // The load is started before the popup is shown; a result the LoaderManager already holds
        // can fill the list right away.
        mAlbumLoaderHelper.start(this);
        mPopupWindow.showAsDropDown(parent, 0, 0);
    }
}
