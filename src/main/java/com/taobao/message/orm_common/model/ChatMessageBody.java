/*
 * Holds a chat message's body as a Serializable bean with no logic: each setter stores its
 * argument and each getter returns it, so both maps are shared with callers rather than copied. No
 * serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field changes it, and bodies serialized before no longer read back.
 */
package com.taobao.message.orm_common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The body of a chat message: its template (type, info and data, the content that the card
 * shows), its layout (type and data), its read and remind state and its extensions.
 */
public class ChatMessageBody implements Serializable {

    /**
     * Zero when never set, as are layoutType, readStatus and remindType; nothing here gives 0 a
     * meaning.
     */
    private int templateType;
    private String templateInfo;
    private String templateData;
    private int layoutType;
    /**
     * Values are typed Object, so a reader must cast them; ext works the same way.
     */
    private Map<String, Object> layoutData;
    private int readStatus;
    private int remindType;
    private Map<String, Object> ext;

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(String templateInfo) {
        this.templateInfo = templateInfo;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public Map<String, Object> getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(Map<String, Object> layoutData) {
        this.layoutData = layoutData;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
