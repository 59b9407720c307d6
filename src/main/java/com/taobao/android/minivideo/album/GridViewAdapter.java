/*
 * A BaseAdapter over a video list owned by the caller: count and items read the list directly, and
 * item ids are positions. Each row reuses the recycled view when one is given, else inflates the
 * item layout, then sets the frame bitmap and the length text built by formatDuration.
 */
package com.taobao.android.minivideo.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.util.List;

/** The video picker's grid: each video's first frame with its length (m:ss). */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoInfo> videoInfos;

    public GridViewAdapter(Context context, List<VideoInfo> videoInfos) {
        this.context = context;
        this.videoInfos = videoInfos;
    }

    @Override
    public int getCount() {
        return videoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, because the grid attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_video_item, parent, false);
        }
        VideoInfo videoInfo = videoInfos.get(position);
        ((ImageView) convertView.findViewById(R.id.video_frame)).setImageBitmap(videoInfo.frame);
        ((TextView) convertView.findViewById(R.id.video_duration)).setText(formatDuration(videoInfo.duration));
        return convertView;
    }

    static String formatDuration(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            // Truncates to whole seconds and does not roll minutes into hours: "125999" gives 125
            // s, shown as "2:05", and "3725000" gives "62:05".
            long seconds = Long.parseLong(millis) / 1000;
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "12.5", shows as blank, the same as a
            // missing length.
            return "";
        }
    }
}
