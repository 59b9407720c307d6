/*
 * Runnable that starts the delegate's countdown view for 3000 ms, with the delegate as its finish
 * callback.
 */
package com.taobao.android.pissarro.album.delegate;

public class CountDownStarter implements Runnable {
    private final PostureDetectDelegate delegate;

    public CountDownStarter(PostureDetectDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.mCountDownView.start(3000L, delegate);
    }
}
