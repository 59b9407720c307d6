/*
 * Dialog content: title, body text, a payload of caller-chosen type, and buttons.
 */
package com.bralelix.seller.android.order.v2.data.model

class DialogData<T> {
    @JvmField
    var title: String? = null
    @JvmField
    var text: String? = null
    @JvmField
    var ext: T? = null
    @JvmField
    var actionList: List<Button>? = null
}
