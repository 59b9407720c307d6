package app.config3;

import androidx.annotation.NonNull;

/**
 * A Configurator registers types within the provided {@link ConfigBuilder}.
 */
public interface Configurator {

    /**
     * Registers types with the given builder.
     *
     * @param builder the builder that types are registered with.
     */
    void configure(@NonNull ConfigBuilder<?> builder);

}
