/*
 * Wraps a binding engine for Android views. The constructor replaces each null collaborator with a
 * default, adapts the view-level finder and updater to the engine's platform interfaces, builds
 * the platform, creates the engine and registers a factory for the scroll event type. dispatch
 * binds a view with an anchor map and returns the token and event type. sendParams forwards
 * parameters to the engine, and destroy tears it down. After destroy the engine field is null, so
 * sendParams and a second destroy do nothing.
 */
package binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.internal.w_2;

import bindingcore.BindingCore;
import bindingcore.BindingLog;
import bindingcore.BindingPlatform;
import bindingcore.EventHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定引擎的包装类
 */
public class BindingxController {

    public BindingCore engine;

    public BindingxController(@Nullable ViewFinder finder, @Nullable BindingPlatform.ValueTransformer evaluator, @Nullable ViewUpdater updater, @Nullable BindingPlatform.ScrollFactory eventHandler) {

        if (finder == null) {
            finder = new ViewFinder() {
                @Override
                public View findViewBy(View container, String key) {
                    // The default finder resolves the key inside the container. A numeric key is
                    // used directly as the view id, and any other key is looked up as an id
                    // resource name in the app's package. The key "42" finds id 42. A name with no
                    // such resource gives 0, and that yields null, as does a zero or negative
                    // number.
                    int id = -1;

                    if (container == null || TextUtils.isEmpty(key)) {
                        return null;
                    }

                    // key 可以是数字id, 也可以是资源名
                    try {
                        id = Integer.parseInt(key);
                    } catch (Throwable t) {
                        Context context = container.getContext();
                        id = context.getResources().getIdentifier(key, "id", context.getPackageName());
                    }

                    if (id > 0) {
                        return container.findViewById(id);
                    }

                    return null;
                }
            };
        }

        if (evaluator == null) {
            // The default transformer returns the value unchanged in both directions.
            evaluator = new BindingPlatform.ValueTransformer() {
                @Override
                public double transform(double value, Object... args) {
                    return value;
                }

                @Override
                public double inverseTransform(double value, Object... args) {
                    return value;
                }
            };
        }

        BindingPlatform.PropertyUpdater adapterUpdater;
        if (updater == null) {
            // Without a custom updater, each property is routed to the updater that ViewUpdaters
            // picks for its name; the extra args are not passed on.
            adapterUpdater = new BindingPlatform.PropertyUpdater() {
                @Override
                public void update(@NonNull View view, @NonNull String property, @NonNull Object value, @NonNull BindingPlatform.ValueTransformer helper, @NonNull Map<String, Object> options, Object... args) {
                    ViewUpdaters.forProperty(property).update(view, property, value, helper, options);
                }
            };
        } else {
            adapterUpdater = new UpdaterAdapter(updater);
        }

        BindingPlatform pair = buildConfig(new FinderAdapter(finder), evaluator, adapterUpdater, eventHandler);
        engine = new BindingCore(pair);
        // The scroll event type is served by a new ScrollBindingHandler built from the context,
        // platform and any extra arguments.
        engine.registerHandler("scroll", new BindingCore.HandlerFactory<EventHandler, Context, BindingPlatform>() {
            @Override
            public EventHandler create(@NonNull Context context, @NonNull BindingPlatform expressionPair, Object... args) {
                return new ScrollBindingHandler(context, expressionPair, args);
            }
        });
    }

    /**
     * A null view is logged and answered with an empty map, without binding; a null anchor map
     * becomes an empty one.
     */
    public Map<String, Object> dispatch(View view, Map<String, Object> anchorMap, final EventCallback callback) {
        if (view == null) {
            BindingLog.error("params invalid. view is null");
            return Collections.EMPTY_MAP;
        }
        if (anchorMap == null) {
            anchorMap = Collections.EMPTY_MAP;
        }

        // The view is passed as the extra argument, which FinderAdapter uses as the container for
        // target lookups. The engine's data reaches the caller only when a callback was given and
        // the data is a Map.
        String token = engine.bind(view.getContext(), null, anchorMap, new BindingCore.Callback() {
            @Override
            public void onCallback(Object data) {
                if (callback != null && data instanceof Map) {
                    callback.callback((Map<String, Object>) data);
                }
            }
        }, view);

        // The result holds the token that bind returned and the eventType value that w_2.h gives
        // for the anchor map.
        Map<String, Object> info = new HashMap<>(2);
        info.put("token", token);
        info.put("eventType", w_2.h(anchorMap, "eventType"));
        return info;
    }

    public void sendParams(Map<String, Object> params) {
        if (engine != null) {
            engine.updateParams(params);
        }
    }

    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
            // The static ViewUpdaters state is cleared only when an engine existed.
            ViewUpdaters.clear();
        }
    }

    /**
     * 创建一个BindingxController对象
     *
     * @param finder       对象查找器, 用于查找目标targetView
     * @param evaluator    值变换计算器, 用于表达式的值变化计算
     * @param updater      属性更新器, 用于更新viewProperty
     * @param eventHandler 滚动事件工厂, 用于注册滚动监听
     * @return BindingxController控制器对象
     */
    public static BindingxController create(@Nullable ViewFinder finder, @Nullable BindingPlatform.ValueTransformer evaluator, @Nullable ViewUpdater updater, @Nullable BindingPlatform.ScrollFactory eventHandler) {
        return new BindingxController(finder, evaluator, updater, eventHandler);
    }

    public final BindingPlatform buildConfig(@NonNull BindingPlatform.TargetFinder finder, @NonNull BindingPlatform.ValueTransformer evaluator, @NonNull BindingPlatform.PropertyUpdater updater, @Nullable BindingPlatform.ScrollFactory eventHandler) {
        return new BindingPlatform.Builder()
                .setTargetFinder(finder)
                .setValueTransformer(evaluator)
                .setPropertyUpdater(updater)
                .setScrollFactory(eventHandler)
                .build();
    }

    public static class FinderAdapter implements BindingPlatform.TargetFinder {

        public ViewFinder finder;

        public FinderAdapter(@NonNull ViewFinder finder) {
            this.finder = finder;
        }

        @Nullable
        @Override
        public View findView(String key, Object... args) {
            // The container is the first extra argument when it is a View. With no arguments, or
            // an argument of another type, nothing is searched and null is returned.
            if (args != null && args.length > 0) {
                Object targetView = args[0];
                if (targetView instanceof View) {
                    return finder.findViewBy((View) targetView, key);
                }
            }
            return null;
        }
    }

    public static class UpdaterAdapter implements BindingPlatform.PropertyUpdater {

        public ViewUpdater updater;

        public UpdaterAdapter(@NonNull ViewUpdater updater) {
            this.updater = updater;
        }

        @Override
        public void update(@NonNull View view, @NonNull String property, @NonNull Object value, @NonNull BindingPlatform.ValueTransformer helper, @NonNull Map<String, Object> options, Object... args) {
            // Forwards to the wrapped ViewUpdater, dropping the extra args its interface cannot
            // take.
            if (updater != null) {
                updater.update(view, property, value, helper, options);
            }
        }
    }

}
