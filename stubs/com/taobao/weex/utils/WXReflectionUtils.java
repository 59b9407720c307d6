/* Stand-in for the Weex runtime's argument conversion (the maker's engine): fastjson's casts. */
package com.taobao.weex.utils;

import com.alibaba.fastjson.util.TypeUtils;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Type;

public class WXReflectionUtils {
    public static Object parseArgument(Type paramClazz, Object value) {
        return TypeUtils.cast(value, paramClazz, ParserConfig.getGlobalInstance());
    }
}
