/*
 * Card view for one campaign: image, title, validity dates, a countdown and an optional badge.
 * bindData fills the views from a CampaignContent, sends an exposure event and routes clicks to
 * the WidgetClickListener. It also stores the deadline in countdownTimeInterval on the
 * SystemClock.elapsedRealtime() clock, so setCountdownText can be called again with the current
 * elapsedRealtime to refresh the countdown. Callers style the countdown with
 * setCountdownBackground and show the badge with setShowBadge.
 */
package com.global.seller.center.home.widgets.campaignV2;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.core.app.center.resource.R;
import lib.core.app.center.middleware.core.display.ScreenUtils;
import lib.core.app.center.middleware.track.SessionUtil;
import lib.core.app.center.middleware.ui.image.ImageLoader;
import lib.util.tools.common.date.DateUtils;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.net.TimeUtils;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

public class CampaignsView extends FrameLayout {

    private ImageView imageView;
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView countdownTextView;
    private ImageView badgeImageView;

    /**
     * Countdown deadline in milliseconds on the elapsedRealtime clock; it stays 0 until bindData
     * runs.
     */
    private long countdownTimeInterval = 0;

    private String TAG = "CampaignsView";
    private WidgetClickListener widgetClickListener;
    private static final String TIME_FORMAT = "yyyy/MM/dd";

    /**
     * Unit lengths in seconds, used by setCountdownText to split the remaining time into fields.
     */
    private static final long DAY = 60L * 60L * 24L;
    private static final long HOUR = 60L * 60L;
    private static final long MINUTE = 60L;

    /**
     * The listener is assigned after delegating, because the chained constructors do not store it.
     */
    public CampaignsView(Context context, WidgetClickListener widgetClickListener) {
        this(context, null, ((WidgetClickListener) null));
        this.widgetClickListener = widgetClickListener;
    }

    public CampaignsView(Context context, AttributeSet attrs, WidgetClickListener widgetClickListener) {
        this(context, attrs, 0);
    }

    public CampaignsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated layout to this FrameLayout, so the findViewById calls
        // below find its children.
        inflater.inflate(R.layout.campaigns_item_v2, this, true);
        imageView = (ImageView) findViewById(R.id.campagins_image);
        titleTextView = (TextView) findViewById(R.id.title);
        timeTextView = (TextView) findViewById(R.id.valid_time);
        countdownTextView = (TextView) findViewById(R.id.countdown_time);
        badgeImageView = (ImageView) findViewById(R.id.campaign_badge);
    }

    public void bindData(final CampaignEntity.CampaignContent content) {
        // Turns the deadline (countDown in seconds) into elapsedRealtime terms: deadline ms minus
        // the current time from TimeUtils gives the ms left, which is added to elapsedRealtime
        // now; later ticks then do not depend on wall-clock changes.
        countdownTimeInterval = content.contentMap.countDown * 1000L - TimeUtils.getCurrentTimeMillis() + SystemClock.elapsedRealtime();
        // Shows the initial countdown value at once.
        setCountdownText(SystemClock.elapsedRealtime());
        titleTextView.setText(content.contentMap.title);
        // Start and end times arrive in seconds and are multiplied by 1000 for the millisecond
        // date formatter.
        timeTextView.setText(DateUtils.format(content.contentMap.startTime * 1000L, TIME_FORMAT) + " - " + DateUtils.format(content.contentMap.endTime * 1000L, TIME_FORMAT));
        // The image load is posted to the view's queue, so it runs after this call returns; it
        // loads 220 by 105 dp with the top corners rounded by 6 dp.
        this.imageView.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadImage(CampaignsView.this.imageView, content.imgUrl, ScreenUtils.dpToPx(220), ScreenUtils.dpToPx(105), 1f, new RoundedCornersBitmapProcessor(ScreenUtils.dpToPx(6), 0, RoundedCornersBitmapProcessor.CornerType.TOP));
            }
        });
        // A click passes the bound content and the fixed type 3 to the widget listener, if one is
        // set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetClickListener != null) {
                    widgetClickListener.onClick(v, content, 3);
                }
            }
        });

        // An exposure event is sent on every bind, keyed by the campaign's businessId.
        SessionUtil.trackEvent("Page_homepagev2", "Page_homepagev2_exposure_campaigns_" + content.businessId);
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setCountdownBackground(int drawable, int color){
        countdownTextView.setBackgroundResource(drawable);
        countdownTextView.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * currentPosition must be on the elapsedRealtime clock. For example, 90061 s left prints
     * "01d:01h:01m:01s", since 90061 = 86400 + 3600 + 60 + 1.
     */
    public void setCountdownText(long currentPosition) {
        StringBuffer textBuffer = new StringBuffer();
        // Integer division drops partial seconds, and a deadline already passed is clamped to 0,
        // which prints "00d:00h:00m:00s".
        long seconds = (countdownTimeInterval - currentPosition) / 1000; // ms->s
        if (seconds < 0) {
            seconds = 0;
        }

        // Each unit below 10 gets a leading zero, and a unit absent from the remainder prints as
        // "00". Days of 100 or more print in full.
        if (seconds >= DAY) {
            int days = (int) (seconds / DAY);
            if (days < 10) {
                textBuffer.append("0");
            }
            textBuffer.append(days);
            textBuffer.append("d:");

            seconds = seconds - (DAY * days);
        } else {
            textBuffer.append("00d:");
        }

        if (seconds >= HOUR) {
            int hours = (int) (seconds / HOUR);
            if (hours < 10) {
                textBuffer.append("0");
            }
            textBuffer.append(hours);
            textBuffer.append("h:");

            seconds = seconds - (HOUR * hours);
        } else {
            textBuffer.append("00h:");
        }

        if (seconds >= MINUTE) {
            int minutes = (int) (seconds / MINUTE);
            if (minutes < 10) {
                textBuffer.append("0");
            }
            textBuffer.append(minutes);
            textBuffer.append("m:");
            seconds = seconds - (MINUTE * minutes);
        } else {
            textBuffer.append("00m:");
        }

        // The seconds field always shows at least two digits.
        if (seconds < 10) {
            textBuffer.append("0");
        }
        textBuffer.append(seconds);
        textBuffer.append("s");

        countdownTextView.setText(textBuffer.toString());
    }

    public void setShowBadge(boolean showBadge) {
        badgeImageView.setVisibility(showBadge ? VISIBLE : GONE);
    }
}
