/*
 * Keeps an ordered stack of page models for the pages shown in the tab page container and runs
 * fragment transactions to match it. push reuses a fragment already in the fragment manager when
 * one has the same tab index and page name. It shows that fragment and hides the current one;
 * otherwise it builds a new fragment through PageFactory and adds it to the back stack. pop and
 * replace pop the fragment back stack, then re-resolve mCurrentTab and mPageModel from the new top
 * of mPageStack, so the stack and those two fields must change together. A separate second-floor
 * fragment can be pushed over the current tab and popped again. remove drops a tab and shifts
 * later tab indices down.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabManager extends IWMLPageManager<WMLPageModel> {
    /**
     * Fragment currently shown; push compares it by identity to skip showing the same fragment
     * again.
     */
    private Fragment mCurrentTab;
    /**
     * Fragment added by pushSecondFloor; while it is non-null, isSecondFloorCurrent reports true.
     */
    private Fragment mSecondFloor;
    private WMLPageModel mPageModel;

    /**
     * Page history with the top at the end; pop and replace treat the last element as the visible
     * page.
     */
    private ArrayList<WMLPageModel> mPageStack = new ArrayList<>();
    /**
     * Maps a page name given to replace to the name of the page it replaced, for
     * getConfigPageName.
     */
    private Map<String, String> mReplacePages = new HashMap<>();
    /**
     * Chooses PageFactory.makeActionbarFragment over makeFragment whenever a new fragment is
     * created.
     */
    private boolean mNeedActionBar;

    public TabManager(Activity context, FragmentManager fm, WMLAppManifest config, boolean mNeedActionBar) {
        super(context, fm, config);
        this.mNeedActionBar = mNeedActionBar;
    }

    /**
     * Scans the manager's fragments and returns the first WMLBaseFragment whose mTabIndex is not
     * -1 and equals index, and whose page model has the same page name as pageModel. Returns null
     * if pageModel is null, the manager is null or empty, or nothing matches.
     */
    private Fragment findFragmentByIndexAndPageModel(int index, WMLPageModel pageModel) {
        if (mFragmentManager != null && mFragmentManager.getFragments() != null && !mFragmentManager.getFragments().isEmpty()) {
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment == null || !(fragment instanceof WMLBaseFragment)) {
                    continue;
                }
                WMLBaseFragment label = (WMLBaseFragment) fragment;
                if (label.mTabIndex != -1 && label.mTabIndex == index) {
                    if (pageModel != null && label.getPageModel() != null && TextUtils.equals(pageModel.getPageName(), label.getPageModel().getPageName())) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes item by equals when present. Otherwise it removes the first entry with the same
     * tabIndex and page name, so a rebuilt model for a page already on the stack does not leave a
     * duplicate when push re-adds it at the top.
     */
    private void removeItemInPageStack(WMLPageModel item) {
        if (mPageStack.isEmpty()) {
            return;
        }
        if (mPageStack.contains(item)) {
            mPageStack.remove(item);
        } else {
            WMLPageModel pageModel = null;
            for (WMLPageModel pageItem : mPageStack) {
                if (pageItem.tabIndex == item.tabIndex && TextUtils.equals(pageItem.getPageName(), item.getPageName())) {
                    pageModel = pageItem;
                    break;
                }
            }
            mPageStack.remove(pageModel);
        }
    }

    /**
     * Example: if replace(B) ran while A was the current tab with more than one page stacked, B's
     * name maps back to A's name. Names never recorded come back unchanged.
     */
    public String getConfigPageName(String pageName) {
        return mReplacePages.containsKey(pageName) ? mReplacePages.get(pageName) : pageName;
    }

    public WMLPageModel getCurrentPage(){
        return mPageModel;
    }

    public Fragment getCurrentTab() {
        return mCurrentTab;
    }

    @Override
    public List<WMLPageModel> getPageStack() {
        // Returns the field itself, so callers see later stack changes.
        return mPageStack;
    }

    public boolean isSecondFloorCurrent() {
        return mSecondFloor != null;
    }

    @Override
    public boolean pop() {
        // pop does not remove the last remaining entry: with one entry or none it returns false
        // and changes nothing.
        int currentIndex = this.mPageStack.size();
        if (currentIndex > 1) {
            mFragmentManager.popBackStack();
            this.mPageStack.remove(currentIndex - 1);
            if (this.mPageStack.size() > 0) {
                // The new top model's tab index and page name are used for the lookup.
                WMLPageModel topModel = this.mPageStack.get(this.mPageStack.size() - 1);
                // The resolved fragment may be null if no fragment in the manager carries that tab
                // index and page name.
                Fragment topFragment = findFragmentByIndexAndPageModel(topModel.tabIndex, topModel);
                this.mCurrentTab = topFragment;
                this.mPageModel = topModel;
            } else {
                this.mCurrentTab = null;
                this.mPageModel = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true on every path. When the current tab is itself the second floor, only the field
     * is cleared. Otherwise, if a second floor exists, one transaction with the pop animations
     * re-adds mCurrentTab on the back stack, shows it and removes the second-floor fragment.
     */
    public boolean popSecondFloor() {
        Fragment addFragment = mSecondFloor;
        if (mCurrentTab == mSecondFloor) {
            mSecondFloor = null;
            return true;
        }
        FragmentTransaction ft = this.mFragmentManager.beginTransaction();
        if (addFragment != null) {
            ft.setCustomAnimations(R.anim.wml_sf_pop_enter,R.anim.wml_sf_pop_exit);
            if(mCurrentTab != null) {
                ft.add(R.id.wml_tab_page_container, mCurrentTab, mCurrentTab.getTag());
                ft.addToBackStack(null);
                ft.show(mCurrentTab);
            }
            ft.remove(addFragment);
            ft.commit();
        }
        // Cleared even when no second floor existed, so isSecondFloorCurrent reports false
        // afterwards.
        mSecondFloor = null;
        return true;
    }

    @Override
    public boolean push(WMLPageModel pageModel) {
        // Pushing the page whose fragment is already current returns true with no transaction and
        // no stack change.
        Fragment addFragment = findFragmentByIndexAndPageModel(pageModel.tabIndex, pageModel);
        if (mCurrentTab != null && mCurrentTab == addFragment) {
            return true;
        }
        FragmentTransaction ft = this.mFragmentManager.beginTransaction();
        // Reuse path: the existing fragment is shown and the current one hidden, without a new
        // back-stack entry.
        if (addFragment != null) {
            ft.show(addFragment);
            if (mCurrentTab != null) {
                ft.hide(mCurrentTab);
                // Drops the page's older stack entry before it is re-added at the top; this only
                // happens when some page was already current.
                removeItemInPageStack(pageModel);
            }
            ft.commit();
            this.mPageStack.add(pageModel);
            mCurrentTab = addFragment;
            mPageModel = pageModel;
        } else {
            // New-fragment path: the fragment is tagged with the page name and added to the back
            // stack so a later pop can reverse it.
            Fragment fragment;
            if(mNeedActionBar) {
                fragment = PageFactory.makeActionbarFragment(mContext, pageModel);
            }else {
                fragment = PageFactory.makeFragment(mContext, pageModel);
            }
            // Only WMLBaseFragment instances get the context and tab index, and
            // findFragmentByIndexAndPageModel needs that tab index to find them again.
            if(fragment instanceof WMLBaseFragment){
                ((WMLBaseFragment) fragment).setActivity(mContext);
                ((WMLBaseFragment) fragment).mTabIndex = pageModel.tabIndex;
            }
            ft.add(R.id.wml_tab_page_container, fragment, pageModel.getPageName());
            ft.addToBackStack(null);
            if (mCurrentTab != null) {
                ft.hide(mCurrentTab);
            }
            ft.commit();
            this.mPageStack.add(pageModel);
            this.mCurrentTab = fragment;
            this.mPageModel = pageModel;
        }
        return true;
    }

    /**
     * Creates a fresh fragment unless this page's existing fragment is already the second floor.
     * It adds the fragment with the push animations and removes the current tab from the
     * container. mCurrentTab and mPageStack stay unchanged, and popSecondFloor uses mCurrentTab to
     * put the tab back.
     */
    public boolean pushSecondFloor(WMLPageModel pageModel) {
        Fragment fragment = findFragmentByIndexAndPageModel(pageModel.tabIndex, pageModel);
        if (mSecondFloor != null && mSecondFloor == fragment) {
            return true;
        }
        FragmentTransaction ft = this.mFragmentManager.beginTransaction();
        if(mNeedActionBar) {
            fragment = PageFactory.makeActionbarFragment(mContext, pageModel);
        }else {
            fragment = PageFactory.makeFragment(mContext, pageModel);
        }
        if(fragment instanceof WMLBaseFragment){
            ((WMLBaseFragment) fragment).setActivity(mContext);
            ((WMLBaseFragment) fragment).mTabIndex = pageModel.tabIndex;
        }
        ft.setCustomAnimations(R.anim.wml_sf_push_enter,R.anim.wml_sf_push_exit);
        ft.add(R.id.wml_tab_page_container, fragment, pageModel.getPageName());
        ft.show(fragment);
        if (mCurrentTab != null) {
            ft.remove(mCurrentTab);
        }
        ft.commit();
        mSecondFloor = fragment;
        return true;
    }

    /**
     * Removes the first stack entry matching tabIndex and page name. Stack models with a higher
     * tab index are then decremented, and so are the mTabIndex and page-model tabIndex of
     * fragments above it. Example: removing tab 1 from tabs 0, 1, 2 makes tab 2 become tab 1.
     * Returns true whether or not a match was found.
     */
    public boolean remove(int tabIndex, String tabPageUrl) {
        WMLPageModel pageModel = null;
        for (WMLPageModel item : mPageStack) {
            if (item.tabIndex == tabIndex && TextUtils.equals(item.getPageName(), tabPageUrl)) {
                pageModel = item;
                break;
            }
        }
        if (pageModel != null) {
            mPageStack.remove(pageModel);
            for (WMLPageModel item : mPageStack) {
                if (item.tabIndex > tabIndex) {
                    item.tabIndex--;
                }
            }
            // The loop keeps overwriting this, so the last WMLBaseFragment with the removed index
            // is the one taken out of the manager.
            Fragment fragment = null;
            if (mFragmentManager != null && mFragmentManager.getFragments() != null && !mFragmentManager.getFragments().isEmpty()) {
                for (Fragment item : mFragmentManager.getFragments()) {
                    if (item instanceof WMLBaseFragment && ((WMLBaseFragment) item).mTabIndex == tabIndex) {
                        fragment = item;
                    } else if (item instanceof WMLBaseFragment) {
                        if (((WMLBaseFragment) item).mTabIndex > tabIndex) {
                            ((WMLBaseFragment) item).mTabIndex--;
                            ((WMLBaseFragment) item).getPageModel().tabIndex--;
                        }
                    }
                }
            }
            if (fragment != null) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean replace(WMLPageModel pageModel) {
        // An empty stack goes straight to push. With one entry, that page is popped and nothing is
        // recorded. With more, the current tab's page name is stored under the new page's name,
        // the top is popped and the fields are re-resolved as in pop; push then adds the new page.
        int currentIndex = this.mPageStack.size();
        if (currentIndex > 0) {
            if (currentIndex == 1) {
                mFragmentManager.popBackStack();
                this.mPageStack.remove(currentIndex - 1);
                this.mCurrentTab = null;
                this.mPageModel = null;
            } else {
                // The mapping is only recorded when the current tab is a WMLBaseFragment, since
                // its own page model supplies the replaced name.
                if (mCurrentTab instanceof WMLBaseFragment) {
                    WMLPageModel pageModel1 = ((WMLBaseFragment) mCurrentTab).getPageModel();
                    mReplacePages.put(pageModel.getPageName(), pageModel1.getPageName());
                }
                mFragmentManager.popBackStack();
                this.mPageStack.remove(currentIndex - 1);
                if (this.mPageStack.size() > 0) {
                    WMLPageModel topModel = this.mPageStack.get(this.mPageStack.size() - 1);
                    Fragment topFragment = findFragmentByIndexAndPageModel(topModel.tabIndex, topModel);
                    this.mCurrentTab = topFragment;
                    this.mPageModel = topModel;
                } else {
                    this.mCurrentTab = null;
                    this.mPageModel = null;
                }
            }
        }
        push(pageModel);
        return true;
    }
}
