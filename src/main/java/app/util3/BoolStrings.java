/*
 * Classifies strings as true or false by lower-casing and trimming them and looking them up in two
 * fixed word lists filled by the static block.
 */
package app.util3;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BoolStrings {
    public static List<String> TRUE_VALUES = new ArrayList<>();
    public static List<String> FALSE_VALUES = new ArrayList<>();

    public static boolean isFalse(String val){
        if(!TextUtils.isEmpty(val)){
            // Lower-cased then trimmed, so " No " matches "no".
            String checkVal = val.toLowerCase().trim();
            if(!FALSE_VALUES.contains(checkVal)){
                return false;
            }
        }
        // Null or empty input counts as false, so isFalse(null) is true while isTrue(null) is
        // false.
        return true;
    }

    public static boolean isTrue(String val){
        if(!TextUtils.isEmpty(val)){
            String checkVal = val.toLowerCase().trim();
            if(TRUE_VALUES.contains(checkVal)){
                return true;
            }
        }
        return false;
    }

    static {
        TRUE_VALUES.add("1");
        TRUE_VALUES.add("yes");
        TRUE_VALUES.add("y");
        TRUE_VALUES.add("true");
        FALSE_VALUES.add("0");
        FALSE_VALUES.add("no");
        FALSE_VALUES.add("n");
        FALSE_VALUES.add("false");
    }
}
