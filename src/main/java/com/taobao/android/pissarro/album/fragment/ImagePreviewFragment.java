/*
 * Fills mAll from the PREVIEW_ALL JSON, or from a copy of the shared static list, and fills
 * mChecked from its JSON extra. showChecked then keeps the check box, the bottom strip's highlight
 * and the ensure button in step with the page in view. Toggling the box adds the picture to or
 * removes it from both mChecked and the strip, capped by the config's maximum count. Tapping a
 * strip item moves the pager to it. Ensure finishes through completeWith, and cancel hands the
 * lists back as a cancelled result.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview page's part: the pictures one by one (those of the extra PREVIEW_ALL, else the
 * gallery's whole list that it shares in mShareMemoryList) from PREVIEW_POSITION, a switch that
 * chooses the one shown, the row of the chosen ones (PREVIEW_CHECKED) and the button that hands
 * them back. Back returns the choice to the gallery (PREVIEW_CHECKED, PREVIEW_EDITED).
 */
public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static: the caller sets it before starting the preview (see MultipleAtlasFragment), and it
     * is read only when PREVIEW_ALL is absent.
     */
    public static List<MediaImage> mShareMemoryList;

    private List<MediaImage> mAll = new ArrayList<>();
    private ArrayList<MediaImage> mChecked = new ArrayList<>();
    private ArrayList<MediaImage> mEdited = new ArrayList<>();
    private ViewPager mViewPager;
    private CheckBox mCheckBox;
    private TextView mTextEnsure;
    private CheckedBottomFragment mBottomFragment = CheckedBottomFragment.newInstance();

    public static ImagePreviewFragment newInstance(Bundle bundle) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_preview_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments count as an empty bundle, so each extra falls back to its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String all = args.getString("PREVIEW_ALL");
        if (all != null) {
            mAll = JSON.parseArray(all, MediaImage.class);
        } else if (mShareMemoryList != null) {
            // Copied, so later changes to the shared list don't shift the pager's pages.
            mAll = new ArrayList<>(mShareMemoryList);
        }
        String checked = args.getString("PREVIEW_CHECKED");
        if (checked != null) {
            mChecked.addAll(JSON.parseArray(checked, MediaImage.class));
        }
        mViewPager = view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new PreviewAdapter());
        mCheckBox = view.findViewById(R.id.media_check);
        mCheckBox.setOnClickListener(this);
        mTextEnsure = view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showChecked(position);
            }
        });
        // After recreation the restored strip is reused, so no second strip is added to the
        // container.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.bottom_container);
        if (restored instanceof CheckedBottomFragment) {
            mBottomFragment = (CheckedBottomFragment) restored;
        }
        // The strip gets its own copy, which onClick keeps in step through addItem and removeItem.
        mBottomFragment.setCheckedList(new ArrayList<>(mChecked));
        mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage image) {
                // indexOf relies on MediaImage equality; a picture not in mAll gives -1 and is
                // ignored.
                int index = mAll.indexOf(image);
                if (index >= 0) {
                    mViewPager.setCurrentItem(index, false);
                }
            }
        });
        if (!mBottomFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.bottom_container, mBottomFragment).commit();
        }
        int position = args.getInt("PREVIEW_POSITION", 0);
        // setCurrentItem may not fire onPageSelected for the page already in view, such as the
        // default 0, so showChecked is called directly.
        mViewPager.setCurrentItem(position, false);
        showChecked(position);
    }

    private void showChecked(int position) {
        // Guards against a position past the list; with an empty mAll and the default position 0
        // it returns before touching the views.
        if (position >= mAll.size()) {
            return;
        }
        MediaImage image = mAll.get(position);
        mCheckBox.setChecked(mChecked.contains(image));
        // -1 is passed when the picture shown is not checked.
        mBottomFragment.setCheckedPosition(mChecked.indexOf(image));
        mTextEnsure.setEnabled(!mChecked.isEmpty());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.media_check) {
            MediaImage image = mAll.get(mViewPager.getCurrentItem());
            int max = Pissarro.instance().getConfig().getMaxSelectCount();
            if (mChecked.contains(image)) {
                mChecked.remove(image);
                mBottomFragment.removeItem(image);
            } else if (mChecked.size() >= max) {
                mCheckBox.setChecked(false);
                ToastUtils.showToast(getContext(), String.format(getString(R.string.pissarro_maximum_pic), max));
            } else {
                mChecked.add(image);
                mBottomFragment.addItem(image);
            }
            showChecked(mViewPager.getCurrentItem());
        } else if (id == R.id.ensure) {
            completeWith(mChecked);
        } else if (id == R.id.cancel) {
            onBackPressed();
        }
    }

    public void onBackPressed() {
        Intent data = new Intent();
        // Both lists are returned even on cancel, so the gallery can take over the choice made
        // here.
        data.putParcelableArrayListExtra("PREVIEW_CHECKED", mChecked);
        data.putParcelableArrayListExtra("PREVIEW_EDITED", mEdited);
        getActivity().setResult(Activity.RESULT_CANCELED, data);
        getActivity().finish();
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAll.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            Pissarro.getImageLoader().display(mAll.get(position).getPath(), null, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
