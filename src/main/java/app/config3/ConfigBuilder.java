package app.config3;

import androidx.annotation.NonNull;

import app.encoders.Encoder;

/**
 * A ConfigBuilder is instructed by a {@link Configurator} (via a call to
 * {@link Configurator#configure(ConfigBuilder)}) to register types.
 */
public interface ConfigBuilder<T extends ConfigBuilder<T>> {

    /**
     * Registers the given encoder with the builder instance.
     *
     * @param type    the class that is being encoded.
     * @param encoder the encoder for instances of type.
     * @param <U>     the type
     */
    @NonNull
    <U> T registerEncoder(@NonNull Class<U> type, @NonNull Encoder<? super U> encoder);

}
