/*
 * Decoder that accepts every File and returns it unchanged, wrapped in a FileResource.
 */
package app.image.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import app.decode.DecodeOptions;
import app.decode.Decoder;

public class FileLoaderFactory implements Decoder<File, File> {

    @Override
    public boolean handles(@NonNull File file, @NonNull DecodeOptions options) {
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File s, int width, int height, @NonNull DecodeOptions options) {
        return new FileResource(s);
    }
}
