/*
 * Feeds a ViewPager with one page per JSON entry, plus up to two optional trailing pages: a custom
 * last view and a loading view. getPageCount decides how many pages exist, and instantiateItem
 * maps each position either to a data page built by a PageViewItemLayout in getView or to one of
 * the trailing views, so the two methods must stay in step. The click listener, translation
 * listener and page name are handed to each new item layout. Every data change goes through
 * notifyDataSetChanged, and getItemPosition makes the pager rebuild all pages afterwards.
 */
package com.taobao.android.miniimage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.ui.PageViewItemLayout;

/**
 * 图片列表的pagerAdapter
 */

public class SimpleImgPagerAdapter extends PagerAdapter {
    private Context mContext;
    private JSONArray mDataList;
    private View mLastView;
    private View mLastLoadingView;
    private View.OnClickListener mOnClickListener;
    private PageViewItemLayout.TranslationListener translationListener;
    private int mCurrentPosition = -1;
    private String pageName;

    private String getPageName() {
        // Falls back to "Page_PicView" when no name was passed through setData(list, name), or
        // when the name passed was empty.
        return TextUtils.isEmpty(pageName)?"Page_PicView":pageName;

    }

    public SimpleImgPagerAdapter(Context context, JSONArray dataList){
        mContext = context;
        mDataList = dataList;
    }

    public void setData(JSONArray dataList){
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setData(JSONArray dataList,String name){
        mDataList = dataList;
        this.pageName=name;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setTranslationListener(PageViewItemLayout.TranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    public void setLastView(View view) {
        mLastView = view;
        notifyDataSetChanged();
    }

    public void setLastLoadingView(View view){
        mLastLoadingView = view;
        notifyDataSetChanged();
    }
    public boolean isShowCustomLastView() {
        return mLastView != null;
    }

    public boolean isShowLastLoadingView() {
        return mLastLoadingView != null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so after any notifyDataSetChanged all
        // pages are destroyed and instantiated again; this is what makes setData, deleteData and
        // the trailing-view setters show at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Trailing positions: with 5 entries and both extra views set there are 7 pages, 5 is the
        // last view and 6 the loading view; with only one extra view set, position 5 shows
        // whichever one is set. The tags let other code tell these pages apart from data pages.
        if (position == mDataList.size()) {
            if (mLastView != null) {
                mLastView.setTag("LAST_VIEW");
                container.addView(mLastView);
                return mLastView;
            } else if (mLastLoadingView != null) {
                mLastLoadingView.setTag("LOADING_VIEW");
                container.addView(mLastLoadingView);
                return mLastLoadingView;
            }
        } else if (position == mDataList.size() + 1) {
            if (mLastLoadingView != null && mLastView != null) {
                mLastLoadingView.setTag("LOADING_VIEW");
                container.addView(mLastLoadingView);
                return mLastLoadingView;
            }
        }

        // Every other position indexes mDataList directly.
        return getView(container,position);
    }

    /**
     * Removes only the first entry whose type equals "pic" ignoring case and whose picUrl equals
     * url exactly; calls with any other type never remove anything, yet the pager is refreshed in
     * every case.
     */
    public void deleteData(String type, String url) {
        for (int i = 0; i < mDataList.size(); i++) {
            JSONObject jsonObject = mDataList.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            if("pic".equalsIgnoreCase(type) && type.equalsIgnoreCase(jsonObject.getString("type"))){
                if (jsonObject.getString("picUrl").equals(url)) {
                    // Breaking right after the removal keeps the loop from running on with shifted
                    // indexes.
                    mDataList.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public int getPageCount() {
        int count = 0;
        if (mDataList != null) {
            if (mLastView != null && mLastLoadingView != null) {
                count = mDataList.size() + 2;
            } else if (mLastView != null || mLastLoadingView != null) {
                count = mDataList.size() + 1;
            } else {
                count = mDataList.size();
            }
        }
        return count;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The trailing views are the same View objects every time, so they must leave the
        // container here before instantiateItem can add them again, since an Android View can have
        // only one parent.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    public void onDestroy(){
    }

    @NonNull
    private Object getView(ViewGroup container, int position) {
        // A null or empty entry gets no page and null is returned. The item layout is given the
        // total page count, trailing views included, not just the data size.
        JSONObject jsonObject = mDataList.getJSONObject(position);
        View view =null;
        if (jsonObject != null && !jsonObject.isEmpty()) {
            String type = jsonObject.getString("type");
            PageViewItemLayout pageViewItemLayout = new PageViewItemLayout(mContext);
            pageViewItemLayout.setData(getPageName(),jsonObject, position, getCount(), type,null);
            pageViewItemLayout.initView();
            pageViewItemLayout.setOnItemClickListener(mOnClickListener);
            pageViewItemLayout.setTranslationListener(translationListener);
            view = pageViewItemLayout.getView();
            container.addView(view);
        }

        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
    }

}
