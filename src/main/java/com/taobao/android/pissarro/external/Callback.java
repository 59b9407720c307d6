package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * Told once how a picker opened through IService ended: the pictures chosen, or cancelled.
 */
public interface Callback {

    void onComplete(List<Image> images);

    void onCancel();
}
