package com.zalnotra.android.share.platform.fbpage;

import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCategory;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;

import java.util.List;

/**
 * What a Facebook page panel asks of its controller: share to one of the user's pages, create a
 * page, list the page categories.
 */
public interface IFBPageController {

    void share2FbPage(FacebookPageListResponse.PageData data, String message);

    void createPage2FB(PageCreateEntry pageCreateEntry, FBPageCreateCallBack callBack);

    void getPageCategory(CategoryCallBack callBack);

    /** How a share to a page ended. */
    interface FBPageCallBack {
        void onSuccess();

        void onCancel();

        void onFail(Exception e);
    }

    interface FBPageCreateCallBack {
        void onSuccess();

        void onFail(Throwable e);
    }

    interface CategoryCallBack {
        void onSuccess(List<PageCategory.Category> categories);

        void onFail(String message, Throwable e);
    }
}
