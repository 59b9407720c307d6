/*
 * Wraps one nullable toast string, held by ActionResult's result field.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class ActionResultMsg {

    @Nullable
    public String toastMsg;
}
