// Stand-in for the ORM's string and reflection helpers (com.taobao.steelorm.dao.utils): the members
// that the provider, XMLBuilder and MappingParser call.
package com.taobao.steelorm.dao.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ProviderUtils {
    private ProviderUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    /** Replaces each search string with the replacement at the same index. */
    public static String replaceEach(String text, String[] search, String[] replacement) {
        if (text == null || search == null || replacement == null) {
            return text;
        }
        String out = text;
        for (int i = 0; i < search.length && i < replacement.length; i++) {
            out = out.replace(search[i], replacement[i]);
        }
        return out;
    }

    /** The fields of the class and of its superclasses, the class's own first. */
    public static Field[] getDeclaredFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                fields.add(f);
            }
        }
        return fields.toArray(new Field[0]);
    }

    /** The public method of that name and parameter types, or null. */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
