package app.floor3

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate

/**
 * Ultron 构建产物，包含 Floor 列表和模板数据。
 *
 * - [headerList]：位置为 header 的 Floor 列表
 * - [bodyList]：其余位置的 Floor 列表
 * - [footerList]：位置为 footer 的 Floor 列表
 * - [templateList]：动态模板数据列表
 *
 * 由 [UltronDataBuilder] 根据解析后的 DMContext 构建。
 */
data class UltronData(
        val headerList: List<UltronFloorViewModel>,
        val bodyList: List<UltronFloorViewModel>,
        val footerList: List<UltronFloorViewModel>,
        val templateList: List<DynamicTemplate>?
) {
    /**
     * 从 DynamicTemplate 列表提取需要下载的 DXTemplateItem 列表。
     * 只处理 containerType 为 "pelrito" 的数据块。
     */
    fun toTemplateItems(): List<DXTemplateItem>? {
        // A null templateList yields null, not an empty list. Templates that are not "pelrito"
        // are dropped, and the rest keep their order.
        return templateList?.mapNotNull { template ->
            if (template.containerType == "pelrito") {
                TemplateItemMapper.toDXTemplateItem(template)
            } else null
        }
    }
}
