/*
 * Implements the notice service by building the notice fragment through its factory and starting
 * NoticeActivity with either an autoCategory flag or a category id as an intent extra. The flag is
 * sent as a string, which NoticeActivity reads back and parses into a boolean.
 */
package com.bralelix.seller.android.notice.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bralelix.seller.android.notice.service.INoticeService
import com.bralelix.seller.android.notice.ui.NoticeActivity
import com.bralelix.seller.android.notice.ui.NoticeFragment

class NoticeServiceImpl : INoticeService() {
    override fun getNoticeFragment(bundle: Bundle): Fragment {
        return NoticeFragment.factory.create(bundle)
    }

    override fun showNoticePage(context: Context) {
        showNoticePage(context, false)
    }

    override fun showNoticePage(context: Context, autoCategory: Boolean) {
        val intent = Intent(context, NoticeActivity::class.java)
        // A context that is not an Activity has no task to start into, so startActivity needs the
        // new-task flag here.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("autoCategory", autoCategory.toString())
        context.startActivity(intent)
    }

    override fun showNoticePage(context: Context, categoryId: String) {
        val intent = Intent(context, NoticeActivity::class.java)
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("categoryId", categoryId)
        context.startActivity(intent)
    }

    override fun init(application: Application?) {
    }
}
