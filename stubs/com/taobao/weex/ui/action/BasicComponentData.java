/* Stand-in for the Weex runtime's component record (the maker's engine): its ref, type and parent's ref. */
package com.taobao.weex.ui.action;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public String getParentRef() {
        return mParentRef;
    }
}
