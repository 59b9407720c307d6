package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bralelix.seller.android.notice.pojo.NoticeListResult;
import com.bralelix.service.nav.Nav;

/** A click on a notice of a list opens the notice's link, if it has one (as the notice tab does). */
class NoticeLinkClickListener implements AdapterView.OnItemClickListener {
    private final Context context;

    NoticeLinkClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof NoticeListResult.NoticeContentItem
                && !TextUtils.isEmpty(((NoticeListResult.NoticeContentItem) item).href)) {
            Nav.from(context).navigate(((NoticeListResult.NoticeContentItem) item).href);
        }
    }
}
