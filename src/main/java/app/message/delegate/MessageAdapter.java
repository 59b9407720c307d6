/*
 * Binds chat message rows to their views. Each message's direction picks the left or right layout,
 * and each bind sets the time header, status panels, avatar, name, abuse notice, description and
 * the gaps between neighbouring rows. Every click, long click, touch and gesture becomes an Event
 * that carries the listener's event name and the MessageVO held in the view's tag, and it goes to
 * every entry in the listener list. bindMessage sets those tags, so events from a view carry a
 * message only after it has been bound. getItemViewType allocates both view types from the host on
 * its first call, and createViewHolder matches against those values.
 */
package app.message.delegate;

import app.chat.ImageViewUtil;
import app.chat.MessageTrackUtil;
import app.chat.UserClickTracker;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;
import app.res.ColorRes2;
import app.res.ResourceIds;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.im.uicommon.model.PageInfo;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;

import im.presenter.ClickableSpanBase;

import java.util.List;

public class MessageAdapter {
    /**
     * View type ids for incoming rows (direction 0) and all other rows. The value -1 means not yet
     * allocated, and getItemViewType fills both from the host on its first call.
     */
    public int leftType = -1;
    public int rightType = -1;

    /**
     * Every Event built by ClickListener is passed to each entry here, so this list must be
     * non-null before any event can fire.
     */
    public List<MessageClickListener> listeners;
    public MessageView.Host host;

    @LayoutRes
    public int rightLayoutRes;
    @LayoutRes
    public int leftLayoutRes;

    /**
     * bindMessage compares this with a fixed mall type literal to decide whether the time text
     * gets a special colour.
     */
    public String mallType = "";

    /**
     * Opens http and https links tapped inside the extended content. When it is null, a tap is
     * only tracked.
     */
    @Nullable
    public PageHandler pageHandler;

    public MessageAdapter(MessageView.Host host,List<MessageClickListener> list, @LayoutRes int rightLayoutRes, @LayoutRes int leftLayoutRes,String mallType) {
        this.mallType = mallType;
        this.host = host;
        listeners = list;
        this.rightLayoutRes = rightLayoutRes;
        this.leftLayoutRes = leftLayoutRes;
    }

    /**
     * These instances are shared by all holders, and each carries its own event name. Events tell
     * messages apart only by the MessageVO in the tag of the tapped view.
     */
    public View.OnClickListener contentClickListener = new ClickListener("message_click_content");
    public View.OnLongClickListener contentLongClickListener = new ClickListener("message_long_click_content");
    public View.OnTouchListener contentTouchListener = new ClickListener("message_touch_content");

    /**
     * Typed as ClickListener rather than an interface so that GestureListener can call handleClick
     * on a double tap.
     */
    public ClickListener doubleClickListener = new ClickListener("message_double_click_text");
    public View.OnClickListener headImgClickListener = new ClickListener("message_click_headimg");
    public View.OnLongClickListener headImgLongClickListener = new ClickListener("message_long_click_headimg");
    public View.OnClickListener rightIconClickListener = new ClickListener("message_click_right_icon");
    public View.OnClickListener resendClickListener = new ClickListener("message_click_resend");
    public View.OnClickListener recallClickListener = new ClickListener("message_click_recall");
    public View.OnClickListener insistSendClickListener = new ClickListener("message_click_insist_send");

    /**
     * The two helpers touch separate views, so their order does not change the result.
     */
    public void updateSpacing(MessageViewHolder holder, List<MessageVO> list, int pos) {
        updateTopSpacing(holder, list, pos);
        updateBottomSpacing(holder, list, pos);
    }

    /**
     * 更新时间切段下间距
     */
    public final void updateBottomSpacing(MessageViewHolder holder, List<MessageVO> list, int pos) {
        // Any exception leaves the visibility as far as it got. The stack trace is printed only in
        // debug builds.
        try {
            if (holder.footerDivider == null || holder.selectionOverlay == null) {
                return;
            }
            // Reset to the default gap before any early return, because a reused holder may still
            // have the collapsed state from an earlier row.
            holder.selectionOverlay.setVisibility(View.GONE);
            holder.footerDivider.setVisibility(View.VISIBLE);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The last row has no next message and keeps the default gap. For example, with size 5
            // and pos 4 it returns here.
            if (pos >= list.size() - 1) {
                // 最后一条消息
                return;
            }
            if (pos + 1 >= list.size()) {
                return;
            }
            MessageVO sameNextList = list.get(pos + 1);
            MessageVO sameList = list.get(pos);
            if (isSystemMessage(sameList) || isSystemMessage(sameNextList)) {
                // 系统消息保持默认间距
                return;
            }
            // Inside a run of same-direction rows, when the next row shows no time header, the
            // bottom gap is swapped for the overlay. For example, with two outgoing rows in a row
            // where the second has an empty formatTime, the footer divider is GONE and the overlay
            // is VISIBLE.
            if (sameNextList.direction == sameList.direction) {
                // 如果下一条消息需要显示时间 则不需要显示
                if (TextUtils.isEmpty(sameNextList.formatTime)) {
                    holder.selectionOverlay.setVisibility(View.VISIBLE);
                    holder.footerDivider.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新顶部间距
     */
    public final void updateTopSpacing(MessageViewHolder holder, List<MessageVO> list, int pos) {
        try {
            if (holder.divider == null) {
                return;
            }
            // Made visible first for the same holder-reuse reason as the bottom gap.
            holder.divider.setVisibility(View.VISIBLE);
            if (list == null || list.isEmpty()) {
                return;
            }
            if (pos >= list.size()) {
                return;
            }
            // Row 0 has no predecessor and keeps its top gap.
            if (pos - 1 < 0) {
                return;
            }
            MessageVO sameBeforeList = list.get(pos - 1);
            MessageVO sameList = list.get(pos);
            if (isSystemMessage(sameBeforeList)) {
                // 前面是系统消息
                return;
            }
            if (isSystemMessage(sameList)) {
                // 当前是系统消息
                return;
            }
            // The top gap collapses only when both rows share a direction, the holder has an
            // avatar view and the current row has no time header. For example, with rows 3 and 4
            // both incoming and row 4's formatTime empty, the divider is GONE.
            if (sameBeforeList.direction == sameList.direction) {
                // 同一方向
                if (holder.pictureView != null) {
                    if (TextUtils.isEmpty(sameList.formatTime)) {
                        holder.divider.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Matches the type string against three fixed codes. vo is read without a null check, but both
     * spacing callers catch the resulting exception and keep the defaults.
     */
    public final boolean isSystemMessage(MessageVO vo) {
        if (TextUtils.equals(vo.type, String.valueOf(2))){
            return true;
        }
        if (TextUtils.equals(vo.type, String.valueOf(10009))){
            return true;
        }

        if (TextUtils.equals(vo.type, String.valueOf(10010))){
            return true;
        }

        return false;
    }


    public void bindMessage(MessageViewHolder holder, MessageVO vo, int i) {
        if (vo == null) {return;}

        // vo.tag must be a MessageDO. It is read without a null check for the avatar when
        // pictureView exists, and for the send time in the abuse branch.
        MessageDO<?> tag = (MessageDO<?>) vo.tag;
        // A null formatTime hides the header. An empty one still shows an empty header, while the
        // spacing helpers treat empty and null alike.
        if (vo.formatTime != null) {
            if ("lzdMall".equals(mallType)) {
                holder.timeText.setTextColor(holder.timeText.getContext().getResources().getColor(ColorRes2.lzdTimeText));
            }
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(vo.formatTime);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        if (null != holder.actionContainer) {
            holder.actionContainer.setVisibility(View.GONE);
        }

        // Status 1 shows bodyView. The stub is inflated only when a status actually needs it, and
        // inflateStubs then looks bodyView up.
        if (vo.status == 1) {
            if(holder.contentStub != null){
                inflateStubs(holder);
            }
            if (holder.bodyView != null) {
                holder.bodyView.setVisibility(View.VISIBLE);
            }
        } else if (holder.bodyView != null) {
            holder.bodyView.setVisibility(View.GONE);
        }

        // Status 2 shows leftPanel and stores vo as its tag, which resendClickListener reads when
        // it builds the resend event.
        if (vo.status == 2) {
            if(holder.contentStub != null){
                inflateStubs(holder);
            }
            if (holder.leftPanel != null) {
                holder.leftPanel.setVisibility(View.VISIBLE);
                holder.leftPanel.setTag(vo);
            }
        } else if (holder.leftPanel != null) {
            holder.leftPanel.setVisibility(View.GONE);
        }

        // The right panel shows only for status 0 with one of the two abuse extend types. Every
        // other case hides it below, so a reused holder does not keep it.
        boolean isInsistOrWithdrawValid = false;
        if (vo.status == 0) {
            if ("Seller_Abuse".equals(vo.extendType) ||
                    "Seller_Abuse_Submit".equals(vo.extendType)) {
                if(holder.contentStub != null){
                    inflateStubs(holder);
                }
                if (holder.rightPanel != null) {
                    holder.rightPanel.setVisibility(View.VISIBLE);
                }
                isInsistOrWithdrawValid = true;
            }
        }

        if (!isInsistOrWithdrawValid) {
            if (holder.rightPanel != null) {
                holder.rightPanel.setVisibility(View.GONE);
            }
        }

        if (holder.pictureView != null) {
            holder.pictureView.setAutoRelease(false);
            // The fallback image depends on the sender account type and is used both as the
            // placeholder and as the error image.
            int defaultID = ImageViewUtil.selectResId(tag.senderAccountType);
            // 先取[扩展]中是否有头像url
            String str = null;
            if (tag.extendData != null) {
                str = tag.extendData.get("avatarUrl");
            }
            // A non-empty avatarUrl in extendData takes priority over vo.headUrl.
            String headUrl = TextUtils.isEmpty(str) ? vo.headUrl : str;
            ImageViewUtil.setImageUrl(holder.pictureView, headUrl, defaultID, defaultID);
            if (null != vo.name){
                holder.pictureView.setContentDescription(vo.name + "头像");
            }else{
                holder.pictureView.setContentDescription("头像");
            }

        }
        // The name is shown only for incoming rows. When it is shown, it is hidden from
        // accessibility because the avatar description set above already includes vo.name.
        if (holder.titleText != null && vo.direction == 0) {
            if (vo.name != null) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(vo.name);
                holder.titleText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.titleText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        }

        // ClickListener.dispatchEvent reads these tags, so every event from the bubble or avatar
        // depends on this assignment.
        if (holder.bubbleView != null) {
            holder.bubbleView.setTag(vo);
        }

        if (holder.pictureView != null) {
            holder.pictureView.setTag(vo);
        }

        boolean showExtendContent = false;
        // The badge appears only for incoming rows with an abuse extend type and non-empty
        // extendContent. actionRow, actionText, moreButton and moreText are used without null
        // checks in this branch.
        if (vo.direction == 0 && holder.badgeView !=null) {

            if (("Seller_Abuse".equals(vo.extendType)
                    || "Seller_Abuse_Submit".equals(vo.extendType))
                    && !TextUtils.isEmpty(vo.extendContent)) {
                showExtendContent = true;
                holder.badgeView.setVisibility(View.VISIBLE);
                bindExtendContent(holder, vo);
                if ("Seller_Abuse".equals(vo.extendType)) {
                    holder.actionRow.setVisibility(View.VISIBLE);
                    // The recall and insist-send controls appear only within 2 minutes (120000 ms)
                    // of sending. A message sent 90 s ago gives 90000 and shows them. Math.abs
                    // makes a send time in the future count by its distance too. The check is
                    // redone only on the next bind.
                    long diffValue = Math.abs(System.currentTimeMillis() - tag.sendTime);// 当前时间和消息创建时间的差值
                    if (diffValue <= 2 * 60 * 1000) {
                        holder.actionText.setVisibility(View.VISIBLE);
                        holder.moreButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionText.setVisibility(View.GONE);
                        holder.moreButton.setVisibility(View.GONE);
                    }
                    // Both handlers read the MessageVO from the tag of the view they are attached
                    // to.
                    holder.actionText.setTag(vo);
                    holder.actionText.setOnClickListener(recallClickListener);

                    holder.moreText.setTag(vo);
                    holder.moreText.setOnClickListener(insistSendClickListener);
                } else {
                    holder.actionRow.setVisibility(View.GONE);
                }
            }
            // Hides the badge for incoming rows with no abuse content. Rows of other directions
            // leave the badge as it was.
            if (!showExtendContent) {
                holder.badgeView.setVisibility(View.GONE);
            }

        }

        // The description shows only when no extended content was bound. Type 1 with a read status
        // other than 2 uses the unread colour, and anything else uses the read colour. For
        // example, type 1 with status 2 gets the read colour.
        if (!showExtendContent && holder.summaryText != null) {
            holder.summaryText.setVisibility(View.GONE);
            if (vo.contentDes != null && !TextUtils.isEmpty(vo.contentDes.content)) {
                holder.summaryText.setVisibility(View.VISIBLE);
                holder.summaryText.setText(vo.contentDes.content);
                if(vo.contentDes.type == 1 && vo.contentDes.toMessageReadStatus != 2) {
                    holder.summaryText.setTextColor(holder.summaryText.getResources().getColor(ColorRes2.unreadDesc));
                }else{
                    holder.summaryText.setTextColor(holder.summaryText.getResources().getColor(ColorRes2.readDesc));
                }
            }
        } else if (holder.summaryText != null) {
            holder.summaryText.setVisibility(View.GONE);
        }
    }

    /**
     * For a view that is already inflated. It gets the same listeners as createViewHolder.
     */
    public MessageViewHolder holderFromView(View view) {
        // Gives an existing row view the same listener wiring as createViewHolder.
        MessageViewHolder holder = new MessageViewHolder<>(view);
        bindListeners(holder);
        return holder;
    }

    /**
     * The layout comes from comparing type with leftType and rightType, so those must already have
     * been allocated by getItemViewType.
     */
    public MessageViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        int resId = 0;
        if (type == leftType) {
            resId = leftLayoutRes;
        }

        if (type == rightType) {
            resId = rightLayoutRes;
        }

        View view = LayoutInflater.from(host.getViewContext()).inflate(resId, viewGroup, false);
        MessageViewHolder holder = new MessageViewHolder<>(view);
        bindListeners(holder);
        return holder;
    }

    /**
     * The avatar gets the shared head-image listeners. Layouts without a stub look up their status
     * views right away. The bubble gets its own touch listener per holder.
     */
    public final void bindListeners(MessageViewHolder holder) {
        if (holder.pictureView != null) {
            holder.pictureView.setClickable(true);
            holder.pictureView.setOnClickListener(headImgClickListener);
            holder.pictureView.setOnLongClickListener(headImgLongClickListener);
        }

        // 没有延迟加载的布局时直接查找状态视图
        if(holder.contentStub == null) {
            inflateStubs(holder);
        }

        // 区分单击和双击
        GestureDetector gestureDetector = new GestureDetector(host.getViewContext().getApplicationContext(), new GestureListener(holder.bubbleView));
        // bubbleView is used without a null check, so every layout passed here must contain it.
        holder.bubbleView.setOnTouchListener(new ClickListener("message_touch_content").setGestureDetector(gestureDetector));

        holder.bubbleView.setClickable(true);
        holder.bubbleView.setOnLongClickListener(contentLongClickListener);
    }

    public View.OnLongClickListener getContentLongClickListener() {
        return contentLongClickListener;
    }

    // 区分单击和双击
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The bubble view whose tag supplies the MessageVO for the double-click and single-click
         * events.
         */
        public View view;
        public GestureListener(View v) {
            view = v;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap sends the double-click event and returns true to consume the gesture.
            doubleClickListener.handleClick(view);
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector calls this only once the double-tap timeout has passed without a
            // second tap, so a double tap never also sends a content click.
            contentClickListener.onClick(view);
            return false;
        }
    }

    // 把视图上的事件转发给所有监听者
    public class ClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        public String eventName;
        public GestureDetector gestureDetector;

        public ClickListener(String name) {
            eventName = name;
        }

        public void handleClick(View view) {
            dispatchEvent(view);
        }

        public final void dispatchEvent(View view) {
            // The tag must be a MessageVO or absent. An unbound view gives an event with a null
            // message, and any other tag type throws ClassCastException.
            MessageVO vo = (MessageVO) view.getTag();
            Event event = new Event(eventName, vo);
            notifyListeners(event);
        }

        public final void notifyListeners(Event event) {
            // Listeners are called one by one in list order, inside the view callback that
            // triggered the event.
            for (MessageClickListener listener : listeners) {
                listener.onEvent2(event);
            }
        }

        public ClickListener setGestureDetector(GestureDetector wrap) {
            gestureDetector = wrap;
            return this;
        }

        @Override
        public void onClick(View view) {
            dispatchEvent(view);
        }

        @Override
        public boolean onLongClick(View view) {
            dispatchEvent(view);
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // An event is sent for every motion event passed here before it reaches the detector.
            // The return value is the detector's result, or false when no detector is set.
            dispatchEvent(view);
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
            return false;
        }
    }

    public Context getContext() {
        return host.getViewContext();
    }

    /**
     * On the first call the right type is allocated before the left. Direction 0 maps to the left
     * type, and any other value maps to the right type.
     */
    public int getItemViewType(MessageVO item, int position) {
        if (rightType == -1) {
            rightType = host.allocateType();
        }
        if (leftType == -1) {
            leftType = host.allocateType();
        }
        if (item.direction == 0) {
            return leftType;
        }
        return rightType;
    }

    public MessageView.Host getHost() {
        return host;
    }

    public int getRightType() {
        return rightType;
    }

    public int getLeftType() {
        return leftType;
    }

    public void setPageHandler(@Nullable PageHandler pageHandler){
        this.pageHandler = pageHandler;
    }

    public void setMallType(String mallType) {
        this.mallType = mallType;
    }

    /**
     * 显示扩展内容
     */
    public final void bindExtendContent(MessageViewHolder holder, MessageVO messageVO) {
        // Renders the HTML extended content into priceText. It replaces each http or https URL
        // span with a clickable span that records a tracking click and opens the link through
        // pageHandler.
        String extendContent = messageVO.extendContent;
        if (TextUtils.isEmpty(extendContent)) {
            return;
        }
        // Auto-linking of web URLs is turned on only when the raw text contains "http". Otherwise
        // the mask is cleared, so a reused view does not keep it.
        if (extendContent.contains("http") || extendContent.contains("https")) {
            holder.priceText.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            holder.priceText.setAutoLinkMask(0);
        }
        //设置可点击文字效果
        holder.priceText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder html = new SpannableStringBuilder(Html.fromHtml(extendContent));
        URLSpan[] urlSpans = html.getSpans(0, extendContent.length(), URLSpan.class);
        ClickableSpan[] clickSpans = html.getSpans(0, holder.priceText.getText().length(), ClickableSpan.class);
        if (urlSpans.length > 0 || clickSpans.length > 0) {

            for (final URLSpan urlSpan : urlSpans) {

                final Uri uri = Uri.parse(urlSpan.getURL());
                // Links with other schemes keep only their original URLSpan.
                if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    continue;
                }
                //定义ClickableSpan
                int spanEnd = html.getSpanEnd(urlSpan);
                int spanStart = html.getSpanStart(urlSpan);
                int spanFlag = html.getSpanFlags(urlSpan);
                // A start or end of -1 means the span is no longer attached, so it is skipped.
                if (spanEnd == -1 || spanStart == -1) {
                    continue;
                }
                // The new span covers the same range with the same flags as the URL span it
                // mirrors.
                html.setSpan(new ClickableSpanBase() {
                    @Override
                    public void onClick(View widget) {
                        UserClickTracker.trackClick("Msg_Abuse_Link_Clk", MessageTrackUtil.buildTrackParams(messageVO));
                        if (pageHandler != null) {
                            pageHandler.open(new PageInfo(uri, null),null);
                        }
                    }
                }, spanStart, spanEnd, spanFlag);
            }
        }
        // The text is set only after all the spans are built, so the view shows the final span
        // set.
        holder.priceText.setText(html);
    }

    /**
     * 这里才是真正开始inflate
     */
    public final void inflateStubs(@NonNull MessageViewHolder holder) {
        // The stub inflates at most once, because contentStub is cleared afterwards. Later calls
        // only repeat the lookups from itemView, which find the views whether they came from the
        // stub or the base layout.
        View itemView = holder.itemView;
        if (holder.contentStub != null) {
            ViewStub viewStub = holder.contentStub;
            viewStub.inflate();
            holder.contentStub = null;
        }

        holder.bodyView = itemView.findViewById(ResourceIds.pendingStatusView);
        holder.leftPanel = itemView.findViewById(ResourceIds.resendButton);
        holder.rightPanel = itemView.findViewById(ResourceIds.abuseStatusView);

        // The resend listener is attached here rather than in bindListeners because leftPanel may
        // exist only after the stub is inflated.
        if (holder.leftPanel != null) {
            holder.leftPanel.setClickable(true);
            holder.leftPanel.setOnClickListener(resendClickListener);
        }
    }

}
