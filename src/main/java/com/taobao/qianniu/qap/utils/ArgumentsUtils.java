/*
 * Converts arguments between fastjson JSONObject, Android Bundle and URI query form.
 * appendFromJSON and buildQuery flatten each JSON value to a string: nested objects and arrays
 * become JSON text and doubles are written in plain decimal notation. fromBundle and fromArray
 * turn a Bundle into JSON recursively, and jsonObjectToBundle goes the other way, handing arrays
 * to appendJSONArray, which picks a typed Bundle array from the first element. In every method, a
 * value whose type matches none of the branches is skipped.
 */
package com.taobao.qianniu.qap.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class ArgumentsUtils {

    /**
     * Used by buildQuery whenever the caller passes a null or empty charset.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Make URI from original uri and JSONObject
     *
     * @param uri     original uri
     * @param jsonObj object want to put in uri as query params.
     * @return new Uri
     */
    public static Uri appendFromJSON(Uri uri, JSONObject jsonObj) {
        // With no JSON the same Uri instance is returned, unchanged.
        if (jsonObj == null) {
            return uri;
        }

        Uri.Builder uriBuilder = uri.buildUpon();
        // Android's getQueryParameterNames throws for an opaque URI such as a mailto: address, so
        // an empty set is used there and every JSON key is appended.
        Set<String> existParams = !uri.isHierarchical() ? new HashSet<>() : uri.getQueryParameterNames();
        for (String key : jsonObj.keySet()) {
            // Query parameters already in the URI take priority: for ?a=1 and {"a":2,"b":3} the
            // result is ?a=1&b=3.
            if (existParams.contains(key)) {
                continue;
            }
            Object value = jsonObj.get(key);
            if (value instanceof String) {
                uriBuilder.appendQueryParameter(key, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Double) {
                    // BigDecimal keeps large or small doubles out of exponent form: 1.0E7 is
                    // written as 10000000 instead of 1.0E7.
                    uriBuilder.appendQueryParameter(key, BigDecimal
                            .valueOf(((double) value))
                            .toPlainString());
                } else {
                    uriBuilder.appendQueryParameter(key, String.valueOf(value));
                }
            } else if (value instanceof Boolean) {
                uriBuilder.appendQueryParameter(key, String.valueOf(value));
            } else if (value instanceof JSONObject) {
                // A nested object or array travels as one JSON-text parameter, and Uri.Builder
                // encodes it like any other value.
                uriBuilder.appendQueryParameter(key, ((JSONObject) value).toJSONString());
            } else if (value instanceof JSONArray) {
                uriBuilder.appendQueryParameter(key, ((JSONArray) value).toJSONString());
            }
        }

        return uriBuilder.build();
    }

    /**
     * The Bundle array type is chosen from the first element only, and every element is read with
     * the matching fastjson getter; an empty array, or a first element of any other type, puts
     * nothing under the key. If an element cannot be converted to the first element's type, the
     * exception reaches jsonObjectToBundle, which then stores the whole array as JSON text.
     */
    private static void appendJSONArray(Bundle bnd, String key, JSONArray value) throws Exception {
        if (value.size() > 0) {
            Object firstItem = value.get(0);
            if (firstItem instanceof Boolean) {
                boolean[] array = new boolean[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getBooleanValue(i);
                }
                bnd.putBooleanArray(key, array);
            } else if (firstItem instanceof Integer) {
                int[] array = new int[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getIntValue(i);
                }
                bnd.putIntArray(key, array);
            } else if (firstItem instanceof Long) {
                long[] array = new long[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getLongValue(i);
                }
                bnd.putLongArray(key, array);
            } else if (firstItem instanceof Double) {
                double[] array = new double[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getDoubleValue(i);
                }
                bnd.putDoubleArray(key, array);
            } else if (firstItem instanceof String) {
                String[] array = new String[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getString(i);
                }
                bnd.putStringArray(key, array);
            } else if (firstItem instanceof Float) {
                float[] array = new float[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getFloatValue(i);
                }
                bnd.putFloatArray(key, array);
            } else if (firstItem instanceof JSONObject) {
                // A Bundle has no array type for nested objects or arrays, so each element is
                // stored as its JSON text in a String array.
                String[] array = new String[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getJSONObject(i).toJSONString();
                }
                bnd.putStringArray(key, array);
            } else if (firstItem instanceof JSONArray) {
                String[] array = new String[value.size()];
                for (int i = 0, size = value.size(); i < size; i++) {
                    array[i] = value.getJSONArray(i).toJSONString();
                }
                bnd.putStringArray(key, array);
            }
        }
    }

    /**
     * Joins the parameters into key=value pairs separated by "&", URL-encoding only the values in
     * the given charset; keys are written as they are. It returns null for null or empty params,
     * and an empty string when every pair is skipped. For {"a":"x y","b":true} the pairs are a=x+y
     * and b=true.
     */
    public static String buildQuery(final JSONObject params, String charset) {
        if (params == null || params.isEmpty()) {
            return null;
        } else {
            if (TextUtils.isEmpty(charset)) {
                charset = DEFAULT_CHARSET;
            }
            StringBuilder query = new StringBuilder();
            Set<String> paramKeys = params.keySet();
            boolean firstParam = true;
            for (String key : paramKeys) {
                Object value = params.get(key);
                // Stays empty for null or unsupported value types, which makes the check below
                // drop that pair.
                String paramString = "";

                if (value instanceof String) {
                    paramString = (String) value;
                } else if (value instanceof Number) {
                    if (value instanceof Double) {
                        paramString = BigDecimal
                                .valueOf((double) value)
                                .toPlainString();
                    } else {
                        paramString = String.valueOf(value);
                    }
                } else if (value instanceof Boolean) {
                    paramString = String.valueOf(value);
                } else if (value instanceof JSONObject) {
                    paramString = ((JSONObject) value).toJSONString();
                } else if (value instanceof JSONArray) {
                    paramString = ((JSONArray) value).toJSONString();
                }

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(paramString)) {
                    // The separator goes in only between pairs that are actually written, so
                    // skipped pairs never leave a stray "&".
                    if (firstParam) {
                        firstParam = false;
                    } else {
                        query.append("&");
                    }

                    try {
                        query.append(key).append("=").append(URLEncoder.encode(paramString, charset));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return query.toString();
        }
    }

    /**
     * Only String, Bundle, int, long, float, double and boolean arrays are copied; any other array
     * type returns an empty JSONArray. Bundle elements are converted recursively through
     * fromBundle.
     */
    public static JSONArray fromArray(Object value) {
        JSONArray jsonArray = new JSONArray();
        if (value instanceof String[]) {
            for (String item : (String[]) value) {
                jsonArray.add(item);
            }
        } else if (value instanceof Bundle[]) {
            for (Bundle item : (Bundle[]) value) {
                jsonArray.add(fromBundle(item));
            }
        } else if (value instanceof int[]) {
            for (int item : (int[]) value) {
                jsonArray.add(item);
            }
        } else if (value instanceof long[]) {
            for (long item : (long[]) value) {
                jsonArray.add(item);
            }
        } else if (value instanceof float[]) {
            for (float item : (float[]) value) {
                jsonArray.add(item);
            }
        } else if (value instanceof double[]) {
            for (double item : (double[]) value) {
                jsonArray.add(item);
            }
        } else if (value instanceof boolean[]) {
            for (boolean item : (boolean[]) value) {
                jsonArray.add(item);
            }
        }
        return jsonArray;
    }

    /**
     * A null Bundle gives an empty JSONObject. Arrays, nested Bundles and JSON-array strings are
     * turned into JSON structures, so output from jsonObjectToBundle maps back into JSON.
     */
    public static JSONObject fromBundle(final Bundle bnd) {
        JSONObject jsonObject = new JSONObject();
        if (bnd != null) {
            for (String key : bnd.keySet()) {
                Object value = bnd.get(key);
                if (value == null) {
                    // A null value is kept as a key with a null value, not left out.
                    jsonObject.put(key, null);
                } else if (value.getClass().isArray()) {
                    jsonObject.put(key, fromArray(value));
                } else if (value instanceof String) {
                    try {
                        // Only text starting with "[" is parsed, which turns an array that
                        // jsonObjectToBundle stored as JSON text back into a JSONArray.
                        // Object-like text starting with "{" stays a string, and a parse failure
                        // also keeps the raw string.
                        if (((String) value).startsWith("[")) {
                            jsonObject.put(key, JSON.parse(((String) value)));
                        } else {
                            jsonObject.put(key, value);
                        }
                    } catch (Exception e) {
                        jsonObject.put(key, value);
                    }
                } else if (value instanceof Number) {
                    if (value instanceof Integer) {
                        jsonObject.put(key, value);
                    } else if (value instanceof Long) {
                        jsonObject.put(key, value);
                    } else {
                        // Numbers other than Integer and Long (Float, Short, Byte and so on) are
                        // widened to double; a Float 0.1f becomes 0.10000000149011612.
                        jsonObject.put(key, ((Number) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    jsonObject.put(key, value);
                } else if (value instanceof Bundle) {
                    jsonObject.put(key, fromBundle(((Bundle) value)));
                }
            }
        }
        return jsonObject;
    }

    /**
     * A null JSONObject gives an empty Bundle. Nested objects become nested Bundles through
     * recursion, and arrays become typed Bundle arrays where possible.
     */
    public static Bundle jsonObjectToBundle(JSONObject jsonObject) {
        Bundle bnd = new Bundle();

        if (jsonObject != null) {
            for (String key : jsonObject.keySet()) {
                Object value = jsonObject.get(key);

                if (value == null) {
                    // A null value is stored as a null String, so the key still exists in the
                    // Bundle.
                    bnd.putString(key, null);
                } else if (value instanceof Boolean) {
                    bnd.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Integer) {
                    bnd.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    bnd.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Double) {
                    bnd.putDouble(key, ((Double) value).doubleValue());
                } else if (value instanceof String) {
                    bnd.putString(key, (String) value);
                } else if (value instanceof JSONObject) {
                    bnd.putBundle(key, jsonObjectToBundle((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    try {
                        appendJSONArray(bnd, key, (JSONArray) value);
                    } catch (Exception e) {
                        // When the typed conversion fails, the array is kept as its JSON text,
                        // which fromBundle parses back because it starts with "[".
                        bnd.putString(key, ((JSONArray) value).toJSONString());
                    }
                }
            }
        }
        return bnd;
    }

}
