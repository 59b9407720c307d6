/*
 * Contract for the card template manager: init loads templates, fetchDxTemplateData requests
 * updates, and getters read current templates.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import java.util.List;

public interface IDxMsgCardTemplateManager {
    void fetchDxTemplateData();

    DxMsgCardTemplateData getTemplateDataInfo(String type);

    List<DxMsgCardTemplateData> getTemplateList();

    void init();

    boolean isEnableDxCard();
}
