package binding;

import android.view.View;

import androidx.annotation.NonNull;

import bindingcore.BindingPlatform;

import java.util.Map;

/**
 * Updater to update target property of the bound source view
 */
public interface ViewUpdater {

    /**
     * update property of target view
     *
     * @param target   target view to update its property
     * @param property which property to update
     * @param value    the new value which is about to update for target view
     * @param helper   value transformer that can be used to calculate the expression
     * @param options  extra options
     */
    void update(@NonNull View target, @NonNull String property, @NonNull Object value, @NonNull BindingPlatform.ValueTransformer helper, @NonNull Map<String, Object> options);
}
