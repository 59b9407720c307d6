/*
 * Drives fragment navigation inside the page container and keeps a PageStack in step with the
 * fragments. Push tags each fragment with the stack index it will occupy, so the pop methods find
 * fragments by that index tag. Proxy items stand for external pages and have no fragment.
 * mCurrentFragment tracks the shown fragment: push hides it, the pops remove it and show the one
 * below, and each transaction is paired with the matching stack change.
 */
package com.taobao.windmill.bundle.container.router;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;

import java.util.List;

public class PageManager extends IWMLPageManager<PageStack.StackItem> {

    public PageStack mPageStack;

    /**
     * Null before the first push, and null for a moment during replace.
     */
    public Fragment mCurrentFragment;



    public PageManager(PageStack pageStack, FragmentActivity context, WMLAppManifest manifest){
        super(context, context.getSupportFragmentManager(), manifest);
        mPageStack = pageStack;
    }

    public Fragment getCurrentFragment(){
        return mCurrentFragment;
    }

    public FragmentManager getFragmentManager(){
        return mFragmentManager;
    }

    @Override
    public List<PageStack.StackItem> getPageStack() {
        return mPageStack.getStackItemList();
    }

    @Override
    public boolean pop() {
        // The bottom page is never popped; with zero or one item the method returns false.
        if(mPageStack.size() > 1){
            //不要手欠修改代码了，这个判断很重要
            if(mPageStack.getCurrentPage().isProxy){
                // Proxy items on top have no fragment, so they are dropped; if one item or fewer
                // is left, there is nothing to go back to.
                while (mPageStack.getCurrentPage().isProxy){
                    mPageStack.pop();
                }
                if(mPageStack.size() <= 1){
                    return false;
                }
            }
            PageStack.StackItem preStackItem = mPageStack.getPrePage();
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            String fragmentTag;
            if(preStackItem.isProxy){// pre page is external page
                // The activity's answer decides whether the commit is deferred below.
                final boolean isFinishActivity = ((WMLActivity) mContext).onBackToExternalPage(preStackItem.pagePath);
                // Pops the current top item, leaving the proxy on top. For example, [home, proxy,
                // cur] becomes [home, proxy], the previous page is then home at index 0, so tag
                // "0" is shown, and the later pop removes the proxy, leaving [home].
                mPageStack.pop();
                preStackItem = mPageStack.getPrePage();
                fragmentTag = mPageStack.indexOf(preStackItem) + "";
                final Fragment preFragment = mFragmentManager.findFragmentByTag(fragmentTag);
                ft.remove(mCurrentFragment);
                if (preFragment != null) {
                    ft.show(preFragment);
                }
                if (isFinishActivity) {
                    // When the activity finishes, the commit, the second pop and the
                    // current-fragment update all run 200 ms later on the main looper, so the
                    // proxy item stays on the stack until then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ft.commit();
                            mPageStack.pop();
                            mCurrentFragment = preFragment;
                        }
                    }, 200);
                } else {
                    ft.commit();
                    mPageStack.pop();
                    mCurrentFragment = preFragment;
                }
            } else{
                ft.setCustomAnimations(R.anim.wml_push_right_in, R.anim.wml_push_right_out);
                int index;
                // The page below the top is at size minus 2, and that index is its tag; with three
                // items, tag "1" is shown.
                index = mPageStack.size() - 2;
                fragmentTag = index + "";
                Fragment fragment = mFragmentManager.findFragmentByTag(fragmentTag);
                ft.remove(mCurrentFragment);
                if (fragment != null) {
                    ft.show(fragment);
                }
                ft.commit();
                mPageStack.pop();
                mCurrentFragment = fragment;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean push(WMLPageModel pageModel) {
        Fragment fragment = PageFactory.makeActionbarFragment(mContext, pageModel);
        if(fragment instanceof WMLBaseFragment){
            ((WMLBaseFragment)fragment).setActivity(mContext);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(pageModel.getEnterAnim(), pageModel.getExitAnim(), pageModel.getPopEnterAnim(), pageModel.getPopExitAnim());
        String fragmentTag;
        // The tag is the index the new item gets after add, so an empty stack gives "0", which
        // matches the index-based lookups in the pop methods.
        fragmentTag = mPageStack.size() + "";
        ft.add(R.id.wml_tab_page_container, fragment, fragmentTag);
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        ft.commit();
        // The item is stored with the enter URL and no page manager.
        mPageStack.add(pageModel.getEnterUrl(), null);
        mCurrentFragment = fragment;

        return true;
    }

    @Override
    public boolean replace(WMLPageModel pageModel) {
        // The current fragment is removed in its own transaction and the top item is popped, so
        // the pushed page takes the same index and tag; for example, with three items the new
        // fragment is tagged "2". The stack must not be empty, because popping an empty list
        // throws.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            ft.remove(mCurrentFragment);
            ft.commit();
        }
        mPageStack.pop();
        // Cleared so that push does not try to hide the fragment that was just removed.
        mCurrentFragment = null;
        pageModel.setCustomAnimations(R.anim.wml_push_left_in,R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        return push(pageModel);
    }


    /**
     * 当切换page时，主动通知pageManager去更新currentFragment
     * @param fragment
     */
    public void updateCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * 返回到pageStack中指定位置的页面
     * @param animType 动画类型
     * @param targetIdx 页面在pageStack中的位置
     * @return 是否成功
     */
    public boolean pop(AnimType animType, int targetIdx) {

        // The target must be below the top item; the top index or anything higher returns false.
        if (targetIdx >= mPageStack.size() - 1) {
            return false;
        }

        // External Type: show the nearest own page below the proxy pages
        int subIdx = targetIdx;
        // Walks down to the nearest non-proxy item; in [home, proxy, proxy, a] with target 2,
        // subIdx goes 2, 1, 0, and home is the fragment shown.
        if (mPageStack.get(targetIdx).isProxy) {
            while (mPageStack.get(subIdx).isProxy) {
                subIdx--;
            }
        }

        int size = mPageStack.size();
        Fragment fragment = mFragmentManager.findFragmentByTag(subIdx + "");
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Any other animation type leaves the transaction without custom animations.
        if (animType == AnimType.POP) {
            ft.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out);
        } else if (animType == AnimType.PUSH) {
            ft.setCustomAnimations(R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        } else if (animType == AnimType.SECOND_FLOOR) {
            ft.setCustomAnimations(R.anim.wml_sf_pop_enter, R.anim.wml_sf_pop_exit);
        }

        // Walks from the top down to just above the target. Proxy items are popped with no
        // fragment work, and an own item is popped together with the removal of the fragment found
        // by its index tag.
        for (int i = size - 1; i > targetIdx; i--) {

            if (mPageStack.get(i).isProxy) {
                mPageStack.pop();
            } else {
                Fragment popFragment = mFragmentManager.findFragmentByTag(i + "");
                if (popFragment != null) {
                    ft.remove(popFragment);
                    mPageStack.pop();
                }
            }
        }
        if (fragment != null) {
            ft.show(fragment);
        }
        ft.commit();
        // Set to the fragment at the non-proxy index, which can be null when no fragment has that
        // tag.
        mCurrentFragment = fragment;
        return true;
    }
}
