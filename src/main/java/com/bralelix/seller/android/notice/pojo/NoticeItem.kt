/*
 * Marker type for notice list entries, adding nothing beyond TypeData.
 */
package com.bralelix.seller.android.notice.pojo

import com.alibaba.aliexpress.uikit.model.TypeData

interface NoticeItem : TypeData
