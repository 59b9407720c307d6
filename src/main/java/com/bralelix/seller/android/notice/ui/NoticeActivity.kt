/*
 * Hosts the notice fragment, after setting the status bar color and making the close button finish
 * the screen. Each argument is read first from the query of the intent's data URI and then from
 * the string extras, so both URI launches and NoticeServiceImpl launches work. A non-empty
 * category id wins, and autoCategory is passed only when there is no id.
 */
package com.bralelix.seller.android.notice.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bralelix.framework.AlgBaseActivity
import app.resids.ColorRes2
import app.resids.LayoutRes2
import app.resids.NoticeResIds

class NoticeActivity : AlgBaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, ColorRes2.status_bar_color)

        setContentView(LayoutRes2.activity_notice)

        findViewById<View>(NoticeResIds.close_button).setOnClickListener(::onCloseClick)

        var categoryId = intent?.data?.getQueryParameter("categoryId")
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = intent.getStringExtra("categoryId")
        }
        val bundle = Bundle()

        if (!TextUtils.isEmpty(categoryId)) {
            bundle.putString("categoryId", categoryId)
        } else {
            var autoCategory = intent?.data?.getQueryParameter("autoCategory")
            if (TextUtils.isEmpty(autoCategory)) {
                autoCategory = intent?.getStringExtra("autoCategory")
            }
            // toBoolean turns any value except "true", in any letter case, into false; an absent
            // or empty value adds no key at all.
            if (autoCategory != null && autoCategory.isNotEmpty()) {
                bundle.putBoolean("autoCategory", autoCategory.toBoolean())
            }
        }

        supportFragmentManager.beginTransaction().replace(
            NoticeResIds.fragment_container,
            NoticeFragment.factory.create(bundle)
        ).commit()
    }

    private fun onCloseClick(v: View) {
        finish()
    }
}
