/*
 * Fills one list row per Notice with the formatted creation time, icon, title, HTML content,
 * optional picture, name and key/value rows parsed from the extra JSON. Each optional view is
 * shown only when its source string is non-empty. Tapping the row opens a URL built by
 * NoticeService from the protocol JSON, sends a click event and reports the notice log. The last
 * row is padded differently from the others.
 */
package com.sc.lazada.notice.noticelist;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import lib.common.base.core.module.nav.router.Router;
import lib.common.base.core.framework.service.report.log.LogReporter;
import lib.common.base.core.framework.common.util.DateUtils;
import lib.common.base.core.framework.common.util.ScreenUtils;
import lib.common.base.core.framework.common.util.StringUtils2;
import lib.common.base.core.framework.track.SessionUtil;
import lib.notice.center.main.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.global.seller.center.middleware.ui.view.KeyValueTextView;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.notice.NoticeService;
import com.sc.lazada.notice.domain.Notice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoticeListAdapter extends BaseRecyclerAdapter<Notice> {
    private static final String TAG = "NoticeListAdapter";

    public NoticeListAdapter(Context context, List<Notice> mData) {
        super(context, R.layout.list_item_notice, mData);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final Notice notice) {
        // A new formatter is made for each bound row, using the same pattern as the activity's
        // refresh label.
        SimpleDateFormat dateFormat = DateUtils.newDateFormat("dd/MM/yyyy HH:mm:ss");
        String rawDate = dateFormat.format(new Date(notice.getGmtCreate()));
        // The content is rendered as HTML. The divider shows only when both a picture and extra
        // JSON exist, and the action text shows only when protocol JSON exists.
        holder.setText(R.id.txt_notice_time, rawDate)
                .setImageUrl(R.id.img_icon, notice.getIcon(), R.drawable.shape_placeholder_grey_corner)
                .setText(R.id.txt_notice_title, notice.getTitle())
                .setVisible(R.id.txt_notice_content, StringUtils2.isNotEmpty(notice.getContent()))
                .setRichText(R.id.txt_notice_content, StringUtils2.isNotEmpty(notice.getContent()) ? Html.fromHtml(notice.getContent()) : "")
                .setVisible(R.id.img_picture, StringUtils2.isNotEmpty(notice.getPicture()))
                .setImageUrl(R.id.img_picture, notice.getPicture(), R.drawable.shape_placeholder_grey_corner)
                .setVisible(R.id.txt_name, StringUtils2.isNotEmpty(notice.getName()))
                .setText(R.id.txt_name, notice.getName())
                .setVisible(R.id.lyt_extra, StringUtils2.isNotEmpty(notice.getExtraJson()))
                .setVisible(R.id.divider, StringUtils2.isNotEmpty(notice.getPicture()) && StringUtils2.isNotEmpty(notice.getExtraJson()))
                .setVisible(R.id.txt_notice_action, StringUtils2.isNotEmpty(notice.getProtocolJson()))
                .setText(R.id.txt_notice_action, context.getResources().getString(R.string.lazada_message_see_more_detail) + " >")
                .setOnClickListener(R.id.lyt_notice, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is set on the whole row, so the URL is built and opened
                        // even when the action text is hidden. The id and creation time are passed
                        // as strings.
                        String prot = NoticeService.buildNavUrl(notice.getProtocolJson(), "" + notice.getNoticeId(), "" + notice.getGmtCreate());
                        Router.getInstance().open(prot);

                        HashMap<String, String> args = new HashMap<>();
                        args.put("msgid", notice.getNoticeId() + "");
                        args.put("title", notice.getTitle());
                        // The click time uses a year-first pattern, unlike the day-first pattern
                        // shown in the row.
                        args.put("clicktime", DateUtils.newSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                        args.put("msgType", notice.getCategoryCode());
                        SessionUtil.trackClick("Page_messagelist", "msglistclick", args);
                        LogReporter.report(notice.getNoticeLog());
                    }
                });
        // The extra JSON is parsed, re-serialised and read into a string map, and each entry
        // becomes one KeyValueTextView in map iteration order.
        if (notice.getExtraJson() != null) {
            LinkedHashMap<String, String> map = com.alibaba.fastjson.JSON
                    .parseObject(com.alibaba.fastjson.JSON.parseObject(notice.getExtraJson()).toJSONString(),
                            new TypeReference<LinkedHashMap<String, String>>() {
                            }
                    );
            LinearLayout lytContainer = (LinearLayout) holder.getView(R.id.lyt_extra);
            // Holders are reused, so old key/value rows must be removed or they would pile up
            // under the new ones.
            lytContainer.removeAllViews();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                KeyValueTextView textView = new KeyValueTextView(context);
                textView.setText(entry.getKey(), entry.getValue());
                lytContainer.addView(textView);
            }
        }
        // Both branches set padding because a recycled holder may still carry the other layout.
        // The last row gets only 8 dp at the bottom, and every other row gets 12 dp on each side.
        if (getPosition(holder) == getItemCount() - 1) {
            int bottomPadding = ScreenUtils.dp2px(8);
            holder.setPadding(R.id.lyt_container, 0, 0, 0, bottomPadding);
        } else {
            holder.setPadding(R.id.lyt_container, ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(12), 0);
        }
    }
}
