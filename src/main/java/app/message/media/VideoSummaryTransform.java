/*
 * Returns the summary text for video messages. getSummary ignores both the message and its call
 * context and reads the video summary string resource through the Context passed to the
 * constructor. It uses this.context because the parameter shares the field's name.
 */
package app.message.media;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

import app.res.ResourceIdsSecondary;

public class VideoSummaryTransform implements IMessageSummaryTransform<MessageDO, CallContext> {

     @NonNull
     public final Context context;

     public VideoSummaryTransform(@NonNull Context context) {
          this.context = context;
     }

     @Override
     public String getSummary(MessageDO messageDO, CallContext context) {
          return this.context.getString(ResourceIdsSecondary.video_message_summary);
     }
}
