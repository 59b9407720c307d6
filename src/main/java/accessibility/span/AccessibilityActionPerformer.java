/*
 * Defines how an accessibility action is performed on a View, with an optional holder carrying the
 * action's arguments. A caller picks one of the holder subclasses, may attach a Bundle through
 * setExtras, and passes it to performAction, whose boolean result reports success.
 */
package accessibility.span;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * 处理辅助功能操作的接口。
 */
public interface AccessibilityActionPerformer {

    /**
     * action的封装
     */
    abstract class ActionHolder {
        /**
         * Stays null until setExtras is called, so a performer must allow for a holder without
         * extras.
         */
        public Bundle extras;

        /**
         * 设置附加参数
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setExtras(@Nullable Bundle extras) {
            this.extras = extras;
        }
    }

    final class ActionVariantB extends ActionHolder {
    }

    final class ActionVariantC extends ActionHolder {
    }

    final class ActionVariantD extends ActionHolder {
    }

    final class ActionVariantE extends ActionHolder {
    }

    final class ActionVariantF extends ActionHolder {
    }

    final class ActionVariantG extends ActionHolder {
    }

    final class ActionVariantH extends ActionHolder {
    }

    /**
     * 对视图执行操作。
     * @param holder 要提供给视图的操作包装器。
     * @return {@code true}操作成功执行。
     */
    boolean performAction(@NonNull View view, @Nullable ActionHolder holder);
}
