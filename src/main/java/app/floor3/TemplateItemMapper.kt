package app.floor3

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate

/**
 * Ultron DynamicTemplate → PelriTo DXTemplateItem 映射器。
 *
 * 提供模板数据到 PelriTo 模板项的转换。
 */
object TemplateItemMapper {

    /**
     * 转换为 [DXTemplateItem]。
     * 设置名称（基于名称/类型）、版本号和模板 URL。
     */
    fun toDXTemplateItem(template: DynamicTemplate): DXTemplateItem {
        return DXTemplateItem().apply {
            name = template.name()
            // A missing or non-integer version becomes -1, so "12" gives 12 but "1.0" gives -1.
            version = template.version?.toLongOrNull() ?: -1L
            templateUrl = template.url
        }
    }
}
