/*
 * Picks the preset flag colour for a conversation: the first default config whose tag id occurs in
 * its current colour tag, or null when any input is missing or none matches.
 */
package app.conversation;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.util.SessionTagsUtil;

import app.message.chatsetting.ChatSettingDefaults;

import java.util.List;

/**
 * 旗标颜色匹配器 —— 根据颜色 TagId 从预设列表中找到对应的旗标配置
 */
public class ColorTagMatcher {

    public static ColorTagInfo findColorTag(ConversationDO conv) {
        if (conv == null) return null;
        String tag = SessionTagsUtil.curSessionColorTag(conv);
        if (TextUtils.isEmpty(tag)) return null;
        List<ColorTagInfo> configs = ChatSettingDefaults.getDefaultColorTags();
        if (configs == null || configs.isEmpty()) return null;
        for (int i = 0; i < configs.size(); i++) {
            ColorTagInfo cfg = configs.get(i);
            // A substring test, so list order decides between ids contained in one another.
            if (tag.indexOf(cfg.getTagId()) >= 0) {
                return cfg;
            }
        }
        return null;
    }
}
