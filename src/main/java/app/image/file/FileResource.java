/*
 * Resource wrapper that holds a File value through ValueResource's constructor.
 */
package app.image.file;

import java.io.File;

import app.resource3.ValueResource;

public class FileResource extends ValueResource<File> {

    public FileResource(File file) {
        super(file);
    }

}
