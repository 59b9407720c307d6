/*
 * Holds a list of image metadata that starts with exactly one entry, the given message, which is
 * also kept in a final field.
 */
package com.bralelix.android.seller.message.im.opensdk.media.image.imp;

import java.util.ArrayList;

import app.image2.ImageMeta;

class SingleImageList extends ArrayList<ImageMeta> {

    AsyncSaveFileTask outer;
    final ImageMeta message;
    public SingleImageList(AsyncSaveFileTask outerTask, ImageMeta message) {
        this.message = message;
        add(message);
    }
}
