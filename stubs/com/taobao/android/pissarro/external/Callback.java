/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * Told once how a picker opened through IService ended: the pictures chosen, or cancelled.
 */
public interface Callback {

    void onComplete(List<Image> images);

    void onCancel();
}
