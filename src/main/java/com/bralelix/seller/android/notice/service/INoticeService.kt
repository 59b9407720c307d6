package com.bralelix.seller.android.notice.service

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import launch.BaseService as ServiceLocator

abstract class INoticeService : ServiceLocator() {
    /**
     * The bundle goes to NoticeFragment's factory unchanged. NoticeActivity fills it with either
     * categoryId or autoCategory.
     */
    abstract fun getNoticeFragment(bundle: Bundle): Fragment
    /**
     * show the page
     * @param context context
     */
    abstract fun showNoticePage(context: Context)

    /**
     * show the page
     * @param context context
     * @param autoCategory passed on to the notice page
     */
    abstract fun showNoticePage(context: Context, autoCategory: Boolean)

    /**
     * show notice page
     *
     * @param context    context
     * @param categoryId id of the category to show
     */
    abstract fun showNoticePage(context: Context, categoryId: String)
}
