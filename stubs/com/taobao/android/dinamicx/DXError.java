// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import java.util.ArrayList;
import java.util.List;

/** Why a template was not created or rendered. */
public class DXError {
    public List<String> dxErrorInfoList = new ArrayList<>();

    public DXError(String reason) {
        dxErrorInfoList.add(reason);
    }
}
