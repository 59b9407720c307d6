package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The own profile fetched: the page shows it (with no further action); a failure keeps what it shows. */
class SelfProfileFetchCallback extends ProfileFetchCallback {
    SelfProfileFetchCallback(AtmProfileSelfActivity activity) {
        super(activity.handler);
    }
}
