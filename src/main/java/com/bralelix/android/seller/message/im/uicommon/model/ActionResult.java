/*
 * Holds an optional result message and an optional success text; either may be null.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class ActionResult {

    @Nullable
    public ActionResultMsg result;
    @Nullable
    public String successMessage;
}
