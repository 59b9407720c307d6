/*
 * Builds text cards, type 1 for both card and message data, storing the text and an optional
 * translation in template params.
 */
package app.card;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class TextCardBuilder extends CardBuilder<TextCardBuilder> {
    @Override
    public int getMessageDataType() {
        return 1;
    }

    @Override
    public int getCardType() {
        return 1;
    }
    public TextCardBuilder setTxt(@NonNull String txt) {
        params.put("txt", txt);
        return this;
    }

    public TextCardBuilder setTxtWithTranslation(@NonNull String txt, String translateTxt) {
        params.put("txt", txt);
        // A null or empty translation adds no translateTxt key, so a value put by an earlier call
        // stays in params.
        if (!TextUtils.isEmpty(translateTxt)) {
            params.put("translateTxt", translateTxt);
        }
        return this;
    }
}
