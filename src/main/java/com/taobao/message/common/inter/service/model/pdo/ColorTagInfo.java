package com.taobao.message.common.inter.service.model.pdo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A star colour that the seller puts on a conversation: its id (the key sent to the server), its
 * label, icon, background, and whether it is the checked one in a picker. Tags are equal by id.
 */
public class ColorTagInfo implements Serializable {

    private String tagId;
    private String tagColor;
    private int tagIconId;
    private int backgroundId;
    private int checkIcon;
    private boolean check;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public int getTagIconId() {
        return tagIconId;
    }

    public void setTagIconId(int tagIconId) {
        this.tagIconId = tagIconId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    public void setCheckIcon(int checkIcon) {
        this.checkIcon = checkIcon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorTagInfo && TextUtils.equals(tagId, ((ColorTagInfo) o).tagId);
    }

    @Override
    public int hashCode() {
        return tagId == null ? 0 : tagId.hashCode();
    }
}
