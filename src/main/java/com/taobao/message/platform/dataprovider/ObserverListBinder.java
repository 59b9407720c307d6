/*
 * Mirrors changes of an observable source list into a destination list, converting each element
 * with the subclass's convert. Registered as an OnListChangedCallback, it reads the changed items
 * by position from srcList, which must already hold them when a callback fires. Whole-list changes
 * and moves are ignored, so the two lists stay aligned only through ranged changes, inserts and
 * removals. Out-of-range positions throw in debug builds and are skipped otherwise.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.List;

public abstract class ObserverListBinder<SRC, DIST> extends ObservableList.OnListChangedCallback<ObservableList<SRC>> {
    private static final String TAG = "ObserverListBinder";
    private static final boolean LOG_SWITCH = false;

    private List<SRC> srcList;
    private List<DIST> distList;
    /**
     * Defaults to true; while it is on, removals require the destination to be an
     * ObservableTransmitList and throw otherwise.
     */
    private boolean transitive = true;

    public ObserverListBinder(final List<SRC> srcList, final List<DIST> distList) {
        this.srcList = srcList;
        this.distList = distList;
    }

    public abstract DIST convert(SRC a);

    public void enableTransitive(boolean supportTransitive) {
        transitive = supportTransitive;
    }

    @Override
    public void onChanged(ObservableList<SRC> srcObservableList) {
        // do nothing
    }

    /**
     * positionStart + itemCount must not exceed distList.size()
     *
     * @param observableList
     * @param positionStart action position
     * @param itemCount count
     */
    @Override
    public void onItemRangeChanged(ObservableList<SRC> observableList, int positionStart, int itemCount) {
        SRC src;
        int position;
        for (int i = 0; i < itemCount; i++) {
            position = positionStart + i;
            // A position must fit both lists. Example: positionStart 3 and itemCount 2 with both
            // sizes 4 replaces index 3 and skips index 4, which throws in debug builds.
            if (position >= 0 && position < srcList.size()&&position<distList.size()) {
                src = srcList.get(position);
                distList.set(position, convert(src));
            } else if(Env.isDebug()) {
                throw new IllegalArgumentException("onItemRangeChanged out of size. positionStart: "
                    + positionStart + " itemCount: " + itemCount + " listSize: " + srcList.size());
            }
        }
    }

    /**
     * add items into distList and the same place with srcList, and positionStart can only less than size of distList
     *
     * @param observableList
     * @param positionStart  position of inserted
     * @param itemCount      count inserted
     */
    @Override
    public void onItemRangeInserted(ObservableList<SRC> observableList, int positionStart, int itemCount) {
        SRC src;
        List<DIST> newItems = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            int position = positionStart + i;
            // Items are converted in order and inserted as one block. Example: positionStart 2 and
            // itemCount 3 put the converted source items 2 to 4 at destination indexes 2 to 4. A
            // negative positionStart appends the block at the end instead.
            if (position < srcList.size()) {
                src = srcList.get(position);
                newItems.add(convert(src));
            } else if(Env.isDebug()) {
                throw new IllegalArgumentException("onItemRangeInserted out of size. positionStart: "
                    + positionStart + " itemCount: " + itemCount + " listSize: " + srcList.size());
            }
        }
        if(positionStart>=0) {
            distList.addAll(positionStart, newItems);
        } else {
            distList.addAll(newItems);
        }

    }

    /**
     * moves are ignored
     */
    @Override
    public void onItemRangeMoved(ObservableList<SRC> observableList, int from, int to, int count) {
    }

    /**
     * remove sublist from distList;
     * positionStart + count must not exceed distList size
     *
     * @param observableList
     * @param positionStart
     * @param itemCount
     */
    @Override
    public void onItemRangeRemoved(ObservableList<SRC> observableList, int positionStart, int itemCount) {
        //remove sublist
        int to = positionStart + itemCount;
        // Bounds are checked against the destination only. An ObservableTransmitList uses its own
        // removeRange; a plain list is cleared through a subList view only when transitive is off.
        if (positionStart >= 0 && to <= distList.size()) {
            if (distList instanceof ObservableTransmitList) {
                ((ObservableTransmitList) distList).removeRange(positionStart, to);
            } else {
                if (transitive) {
                    throw new IllegalStateException("not support transitive. please check distList.");
                } else {
                    distList.subList(positionStart, to).clear();
                }
            }
        } else if(Env.isDebug()) {
            throw new IllegalArgumentException("onItemRangeInserted out of size. positionStart: "
                + positionStart + " itemCount: " + itemCount + " listSize: " + srcList.size());
        }
    }
}
