/*
 * Stand-in for the image loader library's request (the other app version's framework, which no
 * file holds): the listeners told of the picture or its failure.
 */
package lib.common.image.loader.core.api.request;

import lib.common.image.loader.core.api.listener.result.ImageFailListener;
import lib.common.image.loader.core.api.listener.result.ImageSuccessListener;

public class ImageRequest {
    public ImageSuccessListener successListener;
    public ImageFailListener failListener;
}
