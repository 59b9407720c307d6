/* Stand-in for the mini-app runtime's authorization-look service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IWMLAuthUIService {
    Drawable getGrantButtonBackground(Context context);
}
