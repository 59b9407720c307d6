/*
 * Finds emoticon keys in text with a caller-supplied regex and looks each match up in the
 * expression config. applyEmoticonSpans turns known matches into ImageSpans sized to the emoticon
 * dimension. It either decodes a bundled drawable at once or fetches the small image URL through
 * Phenix and sets the span when the load finishes. wrapEmoticons instead returns a new string in
 * which each distinct known key is surrounded by ALIMT tags.
 */
package app.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.expression2.ExpressionConfigUtils;
import app.res.DimenRes2;

/**
 * Thread：EmoticonSpanner
 * Description：Utility class for applying emoticon spans to text.
 */
public class EmoticonSpanner {

    /**
     * Applies emoticon spans to text by finding emoticon keys in the text
     * and replacing them with their corresponding drawables, either from
     * local resources or by loading from remote URLs.
     *
     * @param context The context used to access resources.
     * @param text The Spannable text to process.
     * @param pattern The compiled regex pattern to match emoticon keys.
     */
    public static void applyEmoticonSpans(final Context context, Spannable text, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            final String key = matcher.group();
            final ExpressionInfo emoji =
                    ExpressionConfigUtils.findEmojiByKey(key);
            // Matches the pattern accepts but the config does not know stay plain text.
            if (emoji == null) continue;

            int resourceId = emoji.getLocalDrawableId();
            // A positive local drawable id wins over the URL; a remote load starts only when the
            // id is zero or less and a small image URL exists, otherwise the match stays plain.
            if (resourceId > 0) {
                Resources res = context.getResources();
                int drawableSize = context.getResources().getDimensionPixelOffset(DimenRes2.emoticonSize);
                Bitmap bm = BitmapFactory.decodeResource(res, resourceId);
                // setBounds scales the decoded bitmap to an emoticonSize square whatever its own
                // size.
                Drawable drawable = new BitmapDrawable(bm);
                drawable.setBounds(0, 0, drawableSize, drawableSize);
                ImageSpan span = new ImageSpan(drawable);
                int emojiLen = key.length();

                // The span covers exactly the matched key, e.g. a 4-character key found at offset
                // 10 spans 10 to 14; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // outside it.
                text.setSpan(
                        span, matcher.start(), matcher.start() + emojiLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else if (!TextUtils.isEmpty(emoji.getSmallImgUrl())) {
                // The image arrives later, when the matcher has moved on
                final int start = matcher.start();
                // The load is asynchronous, so this Spannable is changed after the method returns;
                // if its text shifts before then, the stored offset may point at other characters.
                Phenix.instance().load(emoji.getSmallImgUrl())
                        .releasableDrawable(true)
                        .failListener(
                                new IPhenixListener<FailPhenixEvent>() {
                                    @Override
                                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                        // Failures are ignored and the key stays as plain text.
                                        return false;
                                    }
                                }
                        )
                        .succListener(
                                new IPhenixListener<SuccPhenixEvent>() {
                                    @Override
                                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                        // Intermediate frames are skipped so the span is set only
                                        // from the final drawable.
                                        if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                                            int drawableSize = context.getResources().getDimensionPixelOffset(DimenRes2.emoticonSize);
                                            Drawable drawable = succPhenixEvent.getDrawable();
                                            drawable.setBounds(0, 0, drawableSize, drawableSize);
                                            ImageSpan span = new ImageSpan(drawable);
                                            int emojiLen = key.length();
                                            text.setSpan(
                                                    span, start, start + emojiLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                            );
                                        }
                                        return false;
                                    }
                                })
                        .fetch();
            }
        }
    }

    /**
     * Wraps every known emoticon key in the text with ALIMT tags.
     */
    public static String wrapEmoticons(String text, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        List<String> emoticons = new ArrayList<>();

        while (matcher.find()) {
            final String key = matcher.group();
            final ExpressionInfo emoji = ExpressionConfigUtils.findEmojiByKey(key);

            // 如果找不到对应的表情信息，跳过
            if (emoji == null) continue;
            // Each known key is kept once, so the replace loop below wraps a repeated key only
            // once.
            if (!emoticons.contains(key)) {
                emoticons.add(key);
            }
        }

        if (!emoticons.isEmpty()) {
            for (int i = 0; i < emoticons.size(); i++) {
                // String.replace swaps every occurrence at once, e.g. "hi [smile] [smile]" with
                // key "[smile]" becomes "hi <ALIMT >[smile]</ALIMT> <ALIMT >[smile]</ALIMT>".
                text = text.replace(emoticons.get(i), "<ALIMT >" + emoticons.get(i) + "</ALIMT>");
            }
        }

        // Text with no known key comes back unchanged.
        return text;
    }
}
