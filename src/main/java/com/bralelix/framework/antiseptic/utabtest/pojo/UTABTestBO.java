/*
 * Value object pairing a component name with a module name. newInstance turns null or empty
 * arguments into "", so new instances never hold null. equals and hashCode compare both fields,
 * which lets two separately built instances match as map keys.
 */
package com.bralelix.framework.antiseptic.utabtest.pojo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class UTABTestBO implements Serializable {

    public String componentName;
    public String moduleName;

    /**
     * Private so that instances come only from newInstance and get its null handling.
     */
    private UTABTestBO() {
    }

    public static UTABTestBO newInstance(@NonNull String componentName, @NonNull String moduleName) {
        // @NonNull does not stop null at runtime; TextUtils.isEmpty catches both null and "".
        if (TextUtils.isEmpty(componentName)) {
            componentName = "";
        }
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "";
        }

        UTABTestBO testBO = new UTABTestBO();
        testBO.componentName = componentName;
        testBO.moduleName = moduleName;
        return testBO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UTABTestBO that = (UTABTestBO) o;
        // The fields are public and can be set to null after construction, so each side is
        // compared null-safely.
        return (componentName == null ? (that.componentName == null) : componentName.equals(that.componentName)) &&
                (moduleName == null ? (that.moduleName == null) : moduleName.equals(that.moduleName));
    }

    @Override
    public int hashCode() {
        int result = componentName != null ? componentName.hashCode() : 0;
        // Both fields null gives 0; otherwise the result is 31 times the component hash plus the
        // module hash.
        result = 31 * result + (moduleName != null ? moduleName.hashCode() : 0);
        return result;
    }
}
