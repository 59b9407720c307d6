/*
 * Builds picture cards, type 4 for both card and message data, with imgUrl and txt as template
 * params.
 */
package app.card;

import androidx.annotation.NonNull;

public class PictureCardBuilder extends CardBuilder<PictureCardBuilder> {


    @Override
    public int getMessageDataType() {
        return 4;
    }

    @Override
    public int getCardType() {
        return 4;
    }

    public PictureCardBuilder setImgUrl(@NonNull String imgUrl) {
        params.put("imgUrl", imgUrl);
        return this;
    }

    public PictureCardBuilder setTxt(@NonNull String txt) {
        params.put("txt", txt);
        return this;
    }
}
