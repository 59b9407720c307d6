/*
 * Keeps pages as a list whose last element is the top. It holds plain items with a path and page
 * manager, ChildStack items that also carry a list of page models, and proxy items for external
 * pages that have no manager. Positions in the list are the indices callers use to reach items.
 * pop, popToHome and the updateCurrent methods throw on an empty stack, because they remove from
 * the list by index.
 */
package com.taobao.windmill.bundle.container.router;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面堆栈
 */
public class PageStack {
    /**
     * 页面堆栈列表
     */
    private ArrayList<StackItem> mPageStack;

    public PageStack() {
        mPageStack = new ArrayList<StackItem>();
    }


    /**
     * An inner, non-static class, so it needs a PageStack instance; it is created only by the add
     * overload that takes a child list.
     */
    public class ChildStack extends StackItem {
        public ArrayList<WMLPageModel> cStack;

    }

    public static class StackItem {
        public String pagePath;
        /**
         * Set only by addProxy, whose items also have a null pageManager.
         */
        public boolean isProxy = false;
        public IWMLPageManager pageManager;
    }

    /**
     * 向堆栈添加页面
     */
    public void add(String path, IWMLPageManager pageManager) {
        StackItem stackItem = new StackItem();
        stackItem.pagePath = path;
        stackItem.pageManager = pageManager;
        mPageStack.add(stackItem);
    }

    public void add(String path, ArrayList<WMLPageModel> childStack, IWMLPageManager pageManager) {
        ChildStack stackItem = new ChildStack();
        stackItem.cStack = childStack;
        stackItem.pageManager = pageManager;
        stackItem.pagePath = path;
        mPageStack.add(stackItem);
    }


    /**
     * 添加外部页面
     *
     * @param externalPagePath
     */
    public void addProxy(String externalPagePath) {
        // Consecutive external pages collapse into one proxy item: when the top is already a
        // proxy, only its path changes, and only for a non-empty path, so [home, proxy(a)] plus
        // "b" becomes [home, proxy(b)].
        if (getCurrentPage() != null && getCurrentPage().isProxy) {
            if (!TextUtils.isEmpty(externalPagePath)) {
                getCurrentPage().pagePath = externalPagePath;
            }
        } else {
            StackItem stackItem = new StackItem();
            stackItem.pagePath = externalPagePath;
            stackItem.pageManager = null;
            stackItem.isProxy = true;
            mPageStack.add(stackItem);
        }
    }

    public void clear() {
        mPageStack.clear();
    }

    /**
     * 根据下标来获取堆栈中的页面
     */
    public StackItem get(int index) {
        return mPageStack.get(index);
    }

    /**
     * 获取当前页面
     *
     * @return 对当前页面的引用，堆栈为空时返回null
     */
    public StackItem getCurrentPage() {
        if (mPageStack.isEmpty()) {
            return null;
        }
        return mPageStack.get(mPageStack.size() - 1);
    }

    /**
     * 根据下标来获取页面的相对路径
     */
    public String getPagePath(int index) {
        // An out-of-range index throws from get instead of reaching the null return.
        StackItem stackItem = get(index);
        if (stackItem != null) {
            return stackItem.pagePath;
        }
        return null;
    }

    /**
     * 获取前一个页面
     *
     * @return 对前一个页面的引用，
     * 堆栈为空或只有一个页面的时候返回null
     */
    public StackItem getPrePage() {
        if (mPageStack.size() > 1) {
            return mPageStack.get(mPageStack.size() - 2);
        }
        return null;
    }

    /**
     * Returns the backing list itself, so changes made by a caller change the stack.
     */
    public List<StackItem> getStackItemList() {
        return mPageStack;
    }

    /**
     * 获取这个页面在堆栈中的下标
     */
    public int indexOf(StackItem stackItem) {
        return mPageStack.indexOf(stackItem);
    }

    /**
     * 弹出堆栈顶的StackItem
     */
    public StackItem pop() {
        return mPageStack.remove(mPageStack.size() - 1);
    }

    /**
     * 消除多余的page，只保留首页
     *
     * @return
     */
    public StackItem popToHome() {
        // Keeps only the bottom item and returns it.
        StackItem fristItem = mPageStack.remove(0);
        clear();
        mPageStack.add(fristItem);
        return fristItem;
    }

    /**
     * 获取堆栈大小
     */
    public int size() {
        return mPageStack.size();
    }

    @Override
    public String toString() {
        // Plain and proxy items become path strings and ChildStack items become nested arrays of
        // page names, for example ["home",["a","b"]].
        JSONArray data = new JSONArray();

        for (StackItem stackItem : mPageStack) {
            if (stackItem instanceof ChildStack) {
                JSONArray cArray = new JSONArray();
                for (WMLPageModel pageModel : ((ChildStack) stackItem).cStack) {
                    cArray.add(pageModel.getPageName());
                }
                data.add(cArray);
            } else {
                data.add(stackItem.pagePath);
            }
        }
        return data.toJSONString();
    }

    public void updateCurrentPage(ArrayList<WMLPageModel> cStack, IWMLPageManager pageManager) {
        // Replaces the top with a ChildStack that keeps the old path but takes the new child list
        // and manager.
        StackItem pre = this.pop();
        add(pre.pagePath, cStack, pageManager);
    }

    /**
     * 更新当前
     *
     * @param path 页面路径
     */
    public void updateCurrentStack(String path, IWMLPageManager pageManager) {
        // Replaces the top with a plain item, dropping any proxy flag or child list it had.
        this.pop();
        add(path, pageManager);
    }
}
