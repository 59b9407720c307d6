/*
 * Builds the fixed default lists for the chat-setting screens: six color tags for the tag picker
 * and five member levels, plus a lookup of one level by its string code. Every call creates new
 * objects and reads label text from the application resources at that moment. Callers can
 * therefore change the returned items, such as toggling a tag's check flag, without affecting
 * later calls. ColorTagDialog appends the tags to its list in the order built here.
 */
package app.message.chatsetting;

import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.chatsetting.bean.MemberLevel;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.kit.util.Env;

import app.res.DrawableResources;
import app.res.ResourceIdsSecondary;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingDefaults {

    /**
     * Returns the tags in display order. Each entry pairs an icon, a label string, an id, a
     * checked background and a check icon, and all but the last are explicitly set unchecked. The
     * label is stored as TagColor, which the adapter shows as the row text.
     */
    public static List<ColorTagInfo> getDefaultColorTags() {

        List<ColorTagInfo> dataList = new ArrayList<>();

        ColorTagInfo colorTagInfo;

        colorTagInfo = new ColorTagInfo();
        colorTagInfo.setTagIconId(DrawableResources.starRedIcon);
        colorTagInfo.setTagColor(Env.getApplication().getResources().getString(ResourceIdsSecondary.starRedLabel));
        // Tag ids are what the dialog compares to mark a selection and what it sends to the
        // server, so they must stay stable and distinct across entries.
        colorTagInfo.setTagId("star-rd");
        colorTagInfo.setBackgroundId(DrawableResources.starRedBackground);
        colorTagInfo.setCheck(false);
        colorTagInfo.setCheckIcon(DrawableResources.starRedCheckIcon);
        dataList.add(colorTagInfo);

        colorTagInfo = new ColorTagInfo();
        colorTagInfo.setTagIconId(DrawableResources.starYellowIcon);
        colorTagInfo.setTagColor(Env.getApplication().getResources().getString(ResourceIdsSecondary.starYellowLabel));
        colorTagInfo.setTagId("star-yl");
        colorTagInfo.setBackgroundId(DrawableResources.starYellowBackground);
        colorTagInfo.setCheck(false);
        colorTagInfo.setCheckIcon(DrawableResources.starYellowCheckIcon);
        dataList.add(colorTagInfo);


        colorTagInfo = new ColorTagInfo();
        colorTagInfo.setTagIconId(DrawableResources.starGreenIcon);
        colorTagInfo.setTagColor(Env.getApplication().getResources().getString(ResourceIdsSecondary.starGreenLabel));
        colorTagInfo.setTagId("star-gn");
        colorTagInfo.setBackgroundId(DrawableResources.starGreenBackground);
        colorTagInfo.setCheck(false);
        colorTagInfo.setCheckIcon(DrawableResources.starGreenCheckIcon);
        dataList.add(colorTagInfo);


        colorTagInfo = new ColorTagInfo();
        colorTagInfo.setTagIconId(DrawableResources.starBlueIcon);
        colorTagInfo.setTagColor(Env.getApplication().getResources().getString(ResourceIdsSecondary.starBlueLabel));
        colorTagInfo.setTagId("star-bu");
        colorTagInfo.setBackgroundId(DrawableResources.starBlueBackground);
        colorTagInfo.setCheck(false);
        colorTagInfo.setCheckIcon(DrawableResources.starBlueCheckIcon);
        dataList.add(colorTagInfo);

        colorTagInfo = new ColorTagInfo();
        colorTagInfo.setTagIconId(DrawableResources.starPurpleIcon);
        colorTagInfo.setTagColor(Env.getApplication().getResources().getString(ResourceIdsSecondary.starPurpleLabel));
        colorTagInfo.setTagId("star-pl");
        colorTagInfo.setBackgroundId(DrawableResources.starPurpleBackground);
        colorTagInfo.setCheck(false);
        colorTagInfo.setCheckIcon(DrawableResources.starPurpleCheckIcon);
        dataList.add(colorTagInfo);

        // The final star-empty entry sets no check flag or check icon, so both keep ColorTagInfo's
        // defaults. When that icon id is not positive, the adapter restores the layout's own check
        // background. The dialog treats choosing this entry as removing the current tag.
        colorTagInfo = new ColorTagInfo();
        colorTagInfo.setTagIconId(DrawableResources.starEmptyIcon);
        colorTagInfo.setTagColor(Env.getApplication().getResources().getString(ResourceIdsSecondary.starEmptyLabel));
        colorTagInfo.setTagId("star-empty");
        colorTagInfo.setBackgroundId(DrawableResources.starEmptyBackground);
        dataList.add(colorTagInfo);

        return dataList;
    }

    /**
     * Looks up a level by exact string match, rebuilding the default list on each call.
     * TextUtils.equals treats two nulls as equal, but every level here is non-null. So a null or
     * unknown code such as "7" returns null, while "3" returns the fourth entry.
     */
    public static MemberLevel findMemberLevel(String level) {
        List<MemberLevel> memberLevels = getDefaultMemberLevels();
        if (memberLevels == null || memberLevels.isEmpty()) {
            return null;
        }
        for (MemberLevel memberLevel : memberLevels) {
            if (TextUtils.equals(level, memberLevel.getLevel())) {
                return memberLevel;
            }
        }
        return null;
    }


    /**
     * Returns five levels with codes "0" to "4" in ascending order. Levels "0" and "1" share the
     * same tip and image, so both render identically.
     */
    public static List<MemberLevel> getDefaultMemberLevels() {

        List<MemberLevel> dataList = new ArrayList<>();

        MemberLevel memberLevel = new MemberLevel();
        memberLevel.setLevel("0");
        memberLevel.setTip(Env.getApplication().getResources().getString(ResourceIdsSecondary.memberLevelBasicTip));
        memberLevel.setUrl("https://img.alicdn.com/tfs/TB1cy9uU9zqK1RjSZFpXXakSXXa-42-32.png");
        dataList.add(memberLevel);

        memberLevel = new MemberLevel();
        memberLevel.setLevel("1");
        memberLevel.setTip(Env.getApplication().getResources().getString(ResourceIdsSecondary.memberLevelBasicTip));
        memberLevel.setUrl("https://img.alicdn.com/tfs/TB1cy9uU9zqK1RjSZFpXXakSXXa-42-32.png");
        dataList.add(memberLevel);

        memberLevel = new MemberLevel();
        memberLevel.setLevel("2");
        memberLevel.setTip(Env.getApplication().getResources().getString(ResourceIdsSecondary.memberLevelTwoTip));
        memberLevel.setUrl("https://img.alicdn.com/tfs/TB1ZOWrU4TpK1RjSZFMXXbG_VXa-42-32.png");
        dataList.add(memberLevel);

        memberLevel = new MemberLevel();
        memberLevel.setLevel("3");
        memberLevel.setTip(Env.getApplication().getResources().getString(ResourceIdsSecondary.memberLevelThreeTip));
        memberLevel.setUrl("https://img.alicdn.com/tfs/TB1.n9sU7voK1RjSZFDXXXY3pXa-42-32.png");
        dataList.add(memberLevel);

        memberLevel = new MemberLevel();
        memberLevel.setLevel("4");
        memberLevel.setTip(Env.getApplication().getResources().getString(ResourceIdsSecondary.memberLevelFourTip));
        memberLevel.setUrl("https://img.alicdn.com/tfs/TB1JVp3nTZmx1VjSZFGXXax2XXa-42-32.png");
        dataList.add(memberLevel);

        return dataList;

    }


}
