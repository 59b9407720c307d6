/*
 * Function object that maps an AHETemplateItem to its name, for any place needing an
 * (AHETemplateItem) -> CharSequence.
 */
package com.alibaba.global.floorcontainer.support

import com.taobao.android.dinamicx.template.download.DXTemplateItem as AHETemplateItem

@PublishedApi
internal object TemplateNameFunction : (AHETemplateItem) -> CharSequence {
    override fun invoke(item: AHETemplateItem): CharSequence {
        return item.name
    }
}
