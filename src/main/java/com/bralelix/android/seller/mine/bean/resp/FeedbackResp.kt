/*
 * Feedback reply body that carries only a success flag, false by default.
 */
package com.bralelix.android.seller.mine.bean.resp

class FeedbackResp {

    var success = false
}
