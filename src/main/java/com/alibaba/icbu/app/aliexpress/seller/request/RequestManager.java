package com.alibaba.icbu.app.aliexpress.seller.request;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bralelix.android.seller.mine.bean.req.FeedbackReq;
import com.bralelix.android.seller.mine.repository.MineRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The older pages' requests to the server. Each answer comes back to the page's handler as a
 * message with the code the page gave: arg1 is 1 when the server took the request, 0 when it did
 * not; obj holds the error when the request failed.
 */
public class RequestManager {

    private final Context context;
    private final CompositeDisposable requests = new CompositeDisposable();

    public RequestManager(Context context) {
        this.context = context;
    }

    /** Sends the user's feedback text through the app's feedback request. */
    public void submitFeedback(final Handler handler, final int what, String feedback) {
        FeedbackReq request = new FeedbackReq();
        request.description = feedback;
        requests.add(MineRepository.Companion.getInstance()
                .submitFeedback((Application) context.getApplicationContext(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Message.obtain(handler, what, response.getSuccess() ? 1 : 0, 0).sendToTarget(),
                        error -> Message.obtain(handler, what, 0, 0, error).sendToTarget()));
    }

    /** Drops the requests under way: their answers reach no page. */
    public void cancelAll() {
        requests.clear();
    }
}
