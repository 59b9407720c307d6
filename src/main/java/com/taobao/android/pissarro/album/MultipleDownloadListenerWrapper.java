/*
 * Collects the results of several text downloads and reports them together, in the order of the
 * URL list, through one MultipleTextListener. Each finished result is tagged with its URL's index
 * in the list. When the number of finishes reaches the list size, the texts are sorted by index
 * and delivered. Failures are passed straight through.
 */
package com.taobao.android.pissarro.album;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {
    private int mFinishCount;
    private MultipleTextListener mListener;
    private List<String> mUrls;
    private List<TextSortBean> mTextSortBeans = new ArrayList<>();

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public void onFail(String msg) {
        mListener.onFail(msg);
    }

    @Override
    public void onFinish(String url, String result) {
        TextSortBean bean = new TextSortBean();
        bean.text = result;
        // Downloads may finish in any order, and the index restores the list order; e.g. urls [a,
        // b] finishing b then a still yield [textA, textB].
        bean.seq = mUrls.indexOf(url);
        mTextSortBeans.add(bean);

        mFinishCount++;
        // The combined callback fires only after onFinish has been called once per URL; a failure
        // does not count toward the total.
        if (mFinishCount == mUrls.size()) {
            Collections.sort(mTextSortBeans);
            List<String> results = new ArrayList<>();
            for (TextSortBean sortBean : mTextSortBeans) {
                results.add(sortBean.text);
            }
            mListener.onFinish(results);
        }
    }

    public interface MultipleTextListener {

        void onFail(String result);

        void onFinish(List<String> results);

    }

    public class TextSortBean implements Comparable<TextSortBean> {
        public String text;
        public int seq;

        @Override
        public int compareTo(@NonNull TextSortBean bean) {
            // Orders results ascending by URL index.
            return this.seq - bean.seq;
        }
    }

}
