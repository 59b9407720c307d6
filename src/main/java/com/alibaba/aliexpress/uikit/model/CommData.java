/*
 * List item that pairs a type code with an arbitrary payload, and compares by payload.
 */
package com.alibaba.aliexpress.uikit.model;

import androidx.annotation.Nullable;

import java.util.Objects;

public class CommData extends ItemData {

    public Object data;

    public CommData(int type) {
        super(type);
    }

    public CommData(int type, Object d) {
        super(type);
        this.data = d;
    }

    @Override
    public boolean contentEquals(@Nullable Object o) {
        // Another CommData is unwrapped to its payload. A ContentDiffer payload decides itself;
        // otherwise Objects.equals applies, so two null payloads match.
        if (o instanceof CommData) {
            o = ((CommData) o).data;
        }
        if (data instanceof ContentDiffer) {
            return ((ContentDiffer) data).contentEquals(o);
        }
        return Objects.equals(data, o);
    }
}
