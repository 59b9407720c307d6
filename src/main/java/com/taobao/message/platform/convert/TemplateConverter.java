/*
 * Fills "${key}" placeholders in a template with values looked up by key in a JSON object string,
 * escaping backslashes and double quotes in each inserted value. One static method walks the
 * template left to right with a cursor, copying literal text and substituted values into a
 * builder. A backslash before "${" or before a "}" inside a key makes that character literal.
 */
package com.taobao.message.platform.convert;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TemplateConverter {
    private static final String OPEN_TAG = "${";
    private static final String CLOSE_TAG = "}";

    public TemplateConverter() {
    }

    /**
     * Returns dataStr when template is null or empty. Returns the template unchanged when dataStr
     * is null or empty, is not valid JSON, or parses to null. Example: "Hi ${name}!" with
     * {"name":"A\"B"} gives Hi A\"B!.
     */
    public static String evaluate(String template, String dataStr) {
        if (template != null && !template.isEmpty()) {
            if (dataStr != null && !dataStr.isEmpty()) {
                Object params = null;

                try {
                    params = JSON.parseObject(dataStr);
                } catch (Exception e) {
                    return template;
                }

                if (params != null && !"".equals(template)) {
                    char[] template_chars = template.toCharArray();
                    int curIndex = 0;
                    int startIdx = 0;
                    int endIdx = 0;
                    startIdx = template.indexOf("${", curIndex);
                    if (startIdx == -1) {
                        return template;
                    } else {
                        StringBuilder matched = null;

                        StringBuilder result;
                        // curIndex marks the first template character not yet copied, and each
                        // pass searches for the next "${" from there.
                        for(result = new StringBuilder(); startIdx > -1; startIdx = template.indexOf("${", curIndex)) {
                            // an escaped "${" is copied literally
                            if (startIdx > 0 && template_chars[startIdx - 1] == '\\') {
                                // The copy stops one short of startIdx so the backslash is
                                // dropped: "a\${b}" yields "a${b}", with "b}" copied later as
                                // plain text.
                                result.append(template_chars, curIndex, startIdx - curIndex - 1);
                                result.append("${");
                                curIndex = startIdx + 2;
                            } else {
                                // matched is reused across placeholders and cleared before each
                                // key is built.
                                if (matched == null) {
                                    matched = new StringBuilder();
                                } else {
                                    matched.setLength(0);
                                }

                                result.append(template_chars, curIndex, startIdx - curIndex);
                                curIndex = startIdx + 2;
                                endIdx = template.indexOf("}", curIndex);

                                // A "}" preceded by a backslash belongs to the key. The backslash
                                // is dropped, the "}" is kept, and the search moves past it, so
                                // "${a\}b}" looks up the key "a}b".
                                while(endIdx > -1 && endIdx > curIndex && template_chars[endIdx - 1] == '\\') {
                                    matched.append(template_chars, curIndex, endIdx - curIndex - 1);
                                    matched.append("}");
                                    curIndex = endIdx + 1;
                                    endIdx = template.indexOf("}", curIndex);
                                }

                                if (endIdx != -1) {
                                    matched.append(template_chars, curIndex, endIdx - curIndex);
                                    // Keys are matched exactly as written, spaces included.
                                    Object value = ((Map)params).get(matched.toString());
                                    // A missing key or null value inserts an empty string.
                                    // Backslashes are doubled before quotes are escaped, so the
                                    // backslash added before a quote is not doubled again: C:\x"
                                    // becomes C:\\x\".
                                    String valueString = value != null ? value.toString().replace("\\", "\\\\") : "";
                                    result.append(valueString != null ? valueString.toString().replaceAll("\"", "\\\\\"") : "");
                                    curIndex = endIdx + 1;
                                } else {
                                    // With no closing brace, the rest of the template from "${" on
                                    // is copied unchanged. curIndex then equals the length, so
                                    // indexOf returns -1 and the loop ends.
                                    result.append(template_chars, startIdx, template_chars.length - startIdx);
                                    curIndex = template_chars.length;
                                }
                            }
                        }

                        // Copies any text after the last placeholder.
                        if (curIndex < template_chars.length) {
                            result.append(template_chars, curIndex, template_chars.length - curIndex);
                        }

                        template = result.toString();
                        return template;
                    }
                } else {
                    return template;
                }
            } else {
                return template;
            }
        } else {
            return dataStr;
        }
    }
}
