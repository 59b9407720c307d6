package com.global.seller.center.foundation.router.service.im;

/** A page that shows the seller's auto replies (by event, each a value and a switch) once the message service has loaded them. */
public interface IAutoView {
    void showAutoReply(Object data);
}
