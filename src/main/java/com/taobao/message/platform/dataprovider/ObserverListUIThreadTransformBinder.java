package com.taobao.message.platform.dataprovider;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors the changes of a list that the SDK's threads change into the list that a screen shows:
 * the items are converted when they change, and the screen's list takes them on the main thread,
 * in the order that they came.
 */
public abstract class ObserverListUIThreadTransformBinder<SRC, DIST> extends ObserverListBinder<SRC, DIST> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SRC> srcList;
    private final List<DIST> distList;

    public ObserverListUIThreadTransformBinder(List<SRC> srcList, List<DIST> distList) {
        super(srcList, distList);
        this.srcList = srcList;
        this.distList = distList;
    }

    @Override
    public void onItemRangeInserted(ObservableList<SRC> observableList, final int positionStart, int itemCount) {
        final List<DIST> items = convertRange(positionStart, itemCount);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (positionStart >= 0 && positionStart <= distList.size()) {
                    distList.addAll(positionStart, items);
                } else {
                    distList.addAll(items);
                }
            }
        });
    }

    @Override
    public void onItemRangeChanged(ObservableList<SRC> observableList, final int positionStart, int itemCount) {
        final List<DIST> items = convertRange(positionStart, itemCount);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    int position = positionStart + i;
                    if (position < distList.size()) {
                        distList.set(position, items.get(i));
                    }
                }
            }
        });
    }

    @Override
    public void onItemRangeRemoved(final ObservableList<SRC> observableList, final int positionStart, final int itemCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ObserverListUIThreadTransformBinder.super.onItemRangeRemoved(observableList, positionStart, itemCount);
            }
        });
    }

    /**
     * Tells the adapter on the main thread, after the changes made before this call are in the
     * screen's list.
     */
    public void notifyDataSetChanged(final RefreshToAdapter adapter) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private List<DIST> convertRange(int positionStart, int itemCount) {
        List<DIST> items = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            int position = positionStart + i;
            if (position >= 0 && position < srcList.size()) {
                items.add(convert(srcList.get(position)));
            }
        }
        return items;
    }
}
