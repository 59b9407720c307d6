/*
 * Singleton function that returns an AHETemplateItem's name. It can be passed wherever an
 * (AHETemplateItem) -> CharSequence is expected.
 */
package com.alibaba.global.floorcontainer.support

import com.taobao.android.dinamicx.template.download.DXTemplateItem as AHETemplateItem

@PublishedApi
internal object TemplatePrepareNameFunction : (AHETemplateItem) -> CharSequence {
    override fun invoke(it: AHETemplateItem): CharSequence {
        return it.name
    }
}
