/*
 * Builds the edit pager from mItems and runs each tool against the page in view through
 * currentView. mItems holds the runtime bitmap when "RUNTIME_BITMAP" is set, and is empty
 * otherwise. The filter, sticker, edit, colour and mosaic panels all share fragment_container in
 * the activity's fragment manager, and showPanel keeps at most one of them visible. Pen and mosaic
 * record the stroke count when they start, so that cancelling can undo back to it. Ensure saves
 * the pages one at a time with SaveImageTask, broadcasts the saved paths and finishes.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.Runtime;
import com.taobao.android.pissarro.album.adapter.MultipleEditAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.android.pissarro.view.FeatureGPUImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit page's part: the pictures to edit (the one cropped or taken, handed through Runtime
 * with RUNTIME_BITMAP) one by one, and the bar of tools under them: filters, stickers, and the edit
 * panel's crop, pen and mosaic, each on the picture shown. Done saves each edited picture and hands
 * them back.
 */
public class ImageMultipleEditFragment extends BaseFragment implements View.OnClickListener,
        BottomEditPanelFragment.OnPanelClickListener {

    /**
     * Index i matches pager position i; currentView, onPanelClick and saveFrom all rely on this.
     */
    private final List<PageItem> mItems = new ArrayList<>();
    /**
     * The bar and the two drawing panels below belong to this instance; their listeners are set in
     * onViewCreated.
     */
    private final BottomMultipleBarFragment mBarFragment = new BottomMultipleBarFragment();
    private final BottomColorFragment mColorFragment = new BottomColorFragment();
    private final BottomMosaicFragment mMosaicFragment = new BottomMosaicFragment();
    private ViewPager mViewPager;
    /**
     * Pen and mosaic share this one count, because only one of them runs at a time.
     */
    private int mStrokesBeforeDrawing;

    public static ImageMultipleEditFragment newInstance(Bundle bundle) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** A picture of the edit page: its view, and the picture (a bitmap, or a file of the album). */
    public static class PageItem {
        public View itemView;
        public MediaImage data;
        public Bitmap bitmap;

        /**
         * Expects itemView to be a FrameLayout whose first child is the FeatureGPUImageView, as
         * onViewCreated builds it.
         */
        public FeatureGPUImageView getGPUImageView() {
            return (FeatureGPUImageView) ((FrameLayout) itemView).getChildAt(0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // If the flag or the bitmap is missing, mItems stays empty and the pager shows no pages.
        if (args != null && args.getBoolean("RUNTIME_BITMAP") && Runtime.getClipBitmap() != null) {
            PageItem item = new PageItem();
            item.bitmap = Runtime.getClipBitmap();
            FrameLayout itemView = new FrameLayout(getContext());
            itemView.addView(new FeatureGPUImageView(getContext()));
            item.itemView = itemView;
            mItems.add(item);
        }
        MultipleEditAdapter adapter = new MultipleEditAdapter(getContext(), mItems);
        adapter.setOnBitmapLoadedListener(new MultipleEditAdapter.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The loaded bitmap becomes the filter panel's original.
                mBarFragment.getFilterFragment().setOriginalBitmap(bitmap);
            }
        });
        mViewPager = view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(adapter);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ensure).setOnClickListener(this);

        mBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the bar hides every panel, because showPanel(null) matches none of them.
                showPanel(null);
            }
        });
        mBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType type) {
                // The filter goes only on the page in view, and the panel marks the type it shows
                // as selected.
                currentView().setFilter(GPUImageFilterTools.createFilterForType(getContext(), type));
                mBarFragment.getFilterFragment().setSelected(type);
            }
        });
        mBarFragment.getEditPanelFragment().setOnPanelClickListener(this);
        mColorFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onColorChanged(int color) {
                currentView().setPaintColor(color);
            }

            @Override
            public void onColorUndo() {
                currentView().undo();
            }
        });
        // Pen and mosaic each get their own DrawingEnd, but both undo down to the same
        // mStrokesBeforeDrawing.
        mColorFragment.setOnBottomClickListener(new DrawingEnd());
        mMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onPaintSizeChanged(int size) {
                currentView().setPaintSize(size);
            }

            @Override
            public void onMosaicUndo() {
                currentView().undo();
            }
        });
        mMosaicFragment.setOnBottomClickListener(new DrawingEnd());
        // A bar and panels restored with the activity are stale copies that nothing is wired to;
        // they make way for this fragment's own.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment each : manager.getFragments()) {
            if (each.getId() == R.id.bottom_container || each.getId() == R.id.fragment_container) {
                transaction.remove(each);
            }
        }
        // The bar is added in the same transaction that removes the stale fragments, so both
        // changes are committed together.
        transaction.add(R.id.bottom_container, mBarFragment).commit();
    }

    private FeatureGPUImageView currentView() {
        return mItems.get(mViewPager.getCurrentItem()).getGPUImageView();
    }

    /** Shows one panel over the bar (none: all hidden). */
    private void showPanel(Fragment panel) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Three of the panels belong to the bar fragment, and the other two are this fragment's
        // own.
        Fragment[] panels = {mBarFragment.getFilterFragment(), mBarFragment.getPasterFragment(),
                mBarFragment.getEditPanelFragment(), mColorFragment, mMosaicFragment};
        for (Fragment each : panels) {
            // Matching is by identity. A panel is added on its first show and only hidden after
            // that, so it keeps its state between shows.
            if (each == panel) {
                if (!each.isAdded()) {
                    transaction.add(R.id.fragment_container, each);
                }
                transaction.show(each);
            } else if (each.isAdded()) {
                transaction.hide(each);
            }
        }
        transaction.commit();
    }

    @Override
    public void onPanelClick(BottomEditPanelFragment.Type type) {
        // With no pages there is nothing to edit.
        if (mItems.isEmpty()) {
            return;
        }
        final PageItem item = mItems.get(mViewPager.getCurrentItem());
        if (type == BottomEditPanelFragment.Type.CUT) {
            ImageCropFragment cropFragment = ImageCropFragment.newInstance();
            // The crop starts from the edited bitmap, so filters and strokes already on the page
            // carry into the crop.
            cropFragment.setSourceBitmap(item.getGPUImageView().getEditedBitmap());
            cropFragment.setCallback(new ImageCropFragment.OnCropCallback() {
                @Override
                public void onCropComplete(Bitmap bitmap) {
                    item.bitmap = bitmap;
                    // Float division gives the aspect ratio: an 800 by 600 crop gives 1.333, where
                    // integer division would give 1.
                    item.getGPUImageView().setRatio(1.0f * bitmap.getWidth() / bitmap.getHeight());
                    item.getGPUImageView().setImage(bitmap);
                }
            });
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, cropFragment).commit();
            return;
        }
        FeatureGPUImageView view = item.getGPUImageView();
        // Recorded before the mode changes, so cancel can undo back to exactly this count.
        mStrokesBeforeDrawing = view.getStrokeCount();
        if (type == BottomEditPanelFragment.Type.PEN) {
            view.setDrawMode(FeatureGPUImageView.MODE_PEN);
            showPanel(mColorFragment);
        } else {
            view.setDrawMode(FeatureGPUImageView.MODE_MOSAIC);
            showPanel(mMosaicFragment);
        }
    }

    /** Ends the pen or mosaic: cancel takes back its strokes, OK keeps them. */
    private class DrawingEnd implements BottomColorFragment.OnBottomClickListener {
        @Override
        public void onClickCancel() {
            FeatureGPUImageView view = currentView();
            // Undoes one stroke at a time until the count is back: 3 strokes before and 7 now
            // means 4 undos.
            while (view.getStrokeCount() > mStrokesBeforeDrawing) {
                view.undo();
            }
            // After the undo, cancel ends the same way as OK: drawing is turned off and the panels
            // are hidden.
            onClickOk();
        }

        @Override
        public void onClickOk() {
            currentView().setDrawMode(FeatureGPUImageView.MODE_NONE);
            showPanel(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            getActivity().finish();
        } else if (v.getId() == R.id.ensure) {
            // The save chain starts at page 0 with an empty list.
            saveFrom(0, new ArrayList<Image>());
        }
    }

    /** Saves the edited pictures one after another, then hands them back. */
    private void saveFrom(final int index, final List<Image> saved) {
        // The end of the chain: when index reaches the size, every page is saved. With no pages
        // this runs at once and hands back an empty list.
        if (index == mItems.size()) {
            Utils.sendCompleteBroadcast(getContext(), saved);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }
        // The next save starts only in onPostExecute, so the saves run one after another and saved
        // keeps the order of the pages.
        new SaveImageTask(getContext()) {
            @Override
            public void onPostExecute(String outFile) {
                super.onPostExecute(outFile);
                Image image = new Image();
                // outFile is the path SaveImageTask gives back for this page.
                image.setPath(outFile);
                saved.add(image);
                saveFrom(index + 1, saved);
            }
        }.execute(mItems.get(index).getGPUImageView().getEditedBitmap());
    }
}
