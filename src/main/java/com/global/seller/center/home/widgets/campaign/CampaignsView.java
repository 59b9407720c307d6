/*
 * Shows one campaign card: an inflated layout with image, title, date range, countdown and badge.
 * BindData fills the card from a campaign content item, converts its countdown into a deadline on
 * the device's elapsed-realtime clock, and wires a tap to send the redirect URL to the widget
 * click listener with code 3. setCountdownText then renders the remaining time against any
 * elapsed-realtime reading, so a caller can refresh it by passing SystemClock.elapsedRealtime().
 */
package com.global.seller.center.home.widgets.campaign;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import shared.core.app.common.res.R;
import shared.core.app.common.utils.image.loader.ImageLoaderUtils;
import shared.tools.time.format.date.DateFormatUtils;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.net.TimeUtils;

public class CampaignsView extends FrameLayout {
    private String TAG=CampaignsView.class.getSimpleName();
    private static final String TIME_FORMAT="yyyy/MM/dd";
    private ImageView imageView;
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView countdownTextView;
    private ImageView badgeImageView;
    /**
     * Time units in seconds, used to split the remaining seconds into days, hours and minutes.
     */
    private static final long MINUTE=60;
    private static final long HOUR=MINUTE*60;
    private static final long DAY=HOUR*24;
    /**
     * Countdown deadline in milliseconds on the SystemClock.elapsedRealtime() scale; zero until
     * BindData sets it.
     */
    private long countdownTimeInterval=0;
    private WidgetClickListener widgetClickListener;

    public CampaignsView(Context context, AttributeSet attrs, WidgetClickListener listener) {
        this(context,attrs,0);
        this.widgetClickListener=listener;
    }

    public CampaignsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }
    public CampaignsView(Context context,WidgetClickListener listener) {
        // Chains to the listener constructor with a null listener, then stores the real one.
        this(context,null,null);
        this.widgetClickListener=listener;
    }

    private void init(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        // Attaching the inflated layout to this frame is what lets the findViewById calls below
        // find its children.
        inflater.inflate(R.layout.campaigns_item,this,true);
        imageView=findViewById(R.id.campagins_image);
        titleTextView=findViewById(R.id.title);
        timeTextView=findViewById(R.id.valid_time);
        countdownTextView=findViewById(R.id.countdown_time);
        badgeImageView=findViewById(R.id.campaign_badge);
        setBackgroundResource(R.drawable.home_campaigns_bg);
    }

    public void BindData(final CampaignEntity.CampaignContent content){
        // countDown is in seconds; subtracting the current time in milliseconds from TimeUtils and
        // adding elapsedRealtime moves the deadline onto a clock that wall-clock changes do not
        // shift. Example: a deadline 90 s ahead gives elapsedRealtime + 90000, so the next line
        // shows 00:00:01:30.
        countdownTimeInterval=content.contentMap.countDown*1000L-TimeUtils.getCurrentTime()+SystemClock.elapsedRealtime();
        setCountdownText(SystemClock.elapsedRealtime());
        titleTextView.setText(content.contentMap.title);
        timeTextView.setText(DateFormatUtils.format(content.contentMap.startTime*1000L,TIME_FORMAT)+" - "+DateFormatUtils.format(content.contentMap.endTime*1000L,TIME_FORMAT));
        // Posted so the load runs after layout, when the image view's width and height are known
        // and can size the request.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.loadImage(imageView,content.imgUrl,imageView.getWidth(),imageView.getHeight());
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(widgetClickListener!=null){
                    widgetClickListener.onClick(v,content.reDirectUrl,3);
                }
            }
        });
    }
    public TextView getTimeTextView(){
        return  timeTextView;
    }

    public TextView getTitleTextView(){
        return titleTextView;
    }
    public void setCountdownBackground(int resId,int textColorResId){
        countdownTextView.setBackgroundResource(resId);
        countdownTextView.setTextColor(getContext().getResources().getColor(textColorResId));
    }

    public void setCountdownText(long curTime){
        StringBuffer buffer=new StringBuffer();
        // Milliseconds left to the deadline, truncated to whole seconds.
        long countdownSeconds=(countdownTimeInterval-curTime)/1000;
        if(countdownSeconds<0){
            countdownSeconds=0;
        }
        // Renders DD:HH:MM:SS with each field padded to two digits and a zero field written as 00;
        // a past deadline clamps to 00:00:00:00. Example: 93784 s is 1 day, 2 h, 3 min and 4 s,
        // giving 01:02:03:04.
        if(countdownSeconds>=DAY){ //day
            int dayValue=(int)(countdownSeconds/DAY);
            if(dayValue<10){
                buffer.append("0");
            }
            buffer.append(dayValue);
            buffer.append(":");
            countdownSeconds=countdownSeconds- dayValue*DAY;
        }
        else{
            buffer.append("00:");
        }
        if(countdownSeconds>=HOUR){ //hour
            int hourValue=(int)(countdownSeconds/HOUR);
            if(hourValue<10){
                buffer.append("0");
            }
            buffer.append(hourValue);
            buffer.append(":");
            countdownSeconds=countdownSeconds-hourValue*HOUR;
        }
        else{
            buffer.append("00:");
        }
        if(countdownSeconds>=MINUTE){ //minute
            int minuteValue=(int)(countdownSeconds/MINUTE);
            if(minuteValue<10){
                buffer.append("0");
            }
            buffer.append(minuteValue);
            buffer.append(":");
            countdownSeconds=countdownSeconds-minuteValue*MINUTE;
        }
        else{
            buffer.append("00:");
        }
        if(countdownSeconds<10) buffer.append("0");
        buffer.append(countdownSeconds).append("");
        countdownTextView.setText(buffer.toString());
    }

    public void setShowBadge(boolean isShow){
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
        badgeImageView.setVisibility(isShow?VISIBLE:GONE);
    }
}
