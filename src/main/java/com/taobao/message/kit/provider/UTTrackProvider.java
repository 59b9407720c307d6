/*
 * Interface for committing analytics events: custom events with optional property maps, page
 * exposures and user clicks. The two older entry points are deprecated in favour of
 * commitCustomEvent.
 */
package com.taobao.message.kit.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface UTTrackProvider {

    /**
     * @deprecated use {@link #commitCustomEvent(String, Map)}
     */
    @Deprecated
    void commitCustomUTEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties);

    /**
     * @deprecated use {@link #commitCustomEvent(String, Map)}
     */
    @Deprecated
    void commitClickEvent(String eventName, String eventId, Map<String, String> properties);

    /**
     * Properties may be null here and in the exposure and click overloads.
     */
    void commitCustomEvent(@NonNull String eventName, @Nullable Map<String, String> properties);

    /**
     * 页面曝光埋点
     */
    public void commitExposureEvent(@Nullable String pageName, @NonNull String pageSpmB, @Nullable Map<String, String> properties);

    /**
     * This overload omits the page name and keeps only the page spmB and properties.
     */
    public void commitExposureEvent(@NonNull String pageSpmB, @Nullable Map<String, String> properties);

    /**
     * 页面点击埋点
     */
    public void commitUserClick(@NonNull String controlName);

    /**
     * The click overloads range from control name alone up to page name, control spmB and
     * properties. Page name is nullable in every overload that takes it.
     */
    public void commitUserClick(@Nullable String pageName, @NonNull String controlName);

    public void commitUserClick(@Nullable String pageName,
                                @NonNull String controlSpmB, @Nullable Map<String, String> properties);

    public void commitUserClick(@NonNull String controlSpmB, @Nullable Map<String, String> properties);

}
