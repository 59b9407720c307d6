package com.global.seller.center.foundation.router.service.im;

import java.util.List;

/** A page that shows the seller's quick replies once the message service has loaded them. */
public interface IQuickReplyView {
    void showQuickReplyList(List<String> list);
}
