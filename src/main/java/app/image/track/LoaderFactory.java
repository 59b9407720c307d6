/*
 * Builds an image engine for a given fetchable request.
 */
package app.image.track;

import engine.ImageEngine;

public interface LoaderFactory<T extends Fetchable> {
    ImageEngine createLoader(T request);
}
