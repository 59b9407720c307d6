/*
 * Builds video cards of type 5. Width, height and duration go into params for the JSON template.
 * The local preview image and video paths go into localData, which build() passes on without
 * serializing.
 */
package app.card;

import androidx.annotation.NonNull;

public class VideoCardBuilder extends CardBuilder<VideoCardBuilder> {
    @Override
    public int getMessageDataType() {
        return 5;
    }

    @Override
    public int getCardType() {
        return 5;
    }

    public VideoCardBuilder setLocalPreviewImagePath(@NonNull String localPreviewImagePath) {
        localData.put("localPreviewImagePath", localPreviewImagePath);
        return this;
    }

    /**
     * Width, height and duration are stored as ints, so the JSON carries them as numbers.
     */
    public VideoCardBuilder setHeight(int height) {
        this.params.put("height", height);

        return this;
    }

    public VideoCardBuilder setWidth(int width) {
        this.params.put("width", width);

        return this;
    }

    public VideoCardBuilder setLocalVideoPath(@NonNull String localVideoPath) {
        this.localData.put("localVideoPath", localVideoPath);
        return this;
    }

    public VideoCardBuilder setVideoDuration(int videoDuration) {
        this.params.put("videoDuration", videoDuration);
        return this;
    }
}
