/*
 * Holds a video's size, duration, local file paths and remote URLs as a plain Serializable value,
 * with no conversion logic.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.video;

import java.io.Serializable;

public class VideoContent implements Serializable {
    public int width;
    public int height;
    public String localVideoPath;
    public String localPreviewImagePath;

    public String previewImageUrl;
    public int duration;

    public String videoUrl;
}
