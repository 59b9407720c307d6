// Stand-in for the dynamic-template SDK's data parser (outside code): a template expression's
// function, given its arguments and the rendering context, answers a value.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class DXAbsDinamicDataParser {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext dinamicParams);
}
