package app.pelrito;

import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateData;

import java.util.List;

/**
 * Source of DX card template data, looked up by name. DxMsgCardProvider asks for a refresh when a
 * template is missing.
 */
public interface DxTemplateRepository {
    /**
     * Initialize the data.
     */
    void initTemplates();

    /**
     * Get a template data with the specific name, null if template not found.
     *
     * @param name the template name to get data from
     * @return the template data
     */
    DxMsgCardTemplateData getTemplate(String name);

    /**
     * Get all template data.
     *
     * @return all template data list
     */
    List<DxMsgCardTemplateData> getAllTemplates();

    /**
     * Refresh template data.
     */
    void refreshTemplates();
}
