/*
 * Builds local media cards with code 3 for both card and message data type; the local URL goes
 * into localData, while width and height go into the serialized template params.
 */
package app.card;

/**
 * 本地媒体卡片
 */
public class LocalMediaCardBuilder extends CardBuilder<LocalMediaCardBuilder> {

    @Override
    public int getCardType() {
        return 3;
    }

    @Override
    public int getMessageDataType() {
        return 3;
    }

    public LocalMediaCardBuilder setLocalUrl(String localUrl) {
        localData.put("localUrl", localUrl);
        return this;
    }

    public LocalMediaCardBuilder setWidth(int width) {
        this.params.put("width", width);
        return this;
    }

    public LocalMediaCardBuilder setHeight(int height) {
        this.params.put("height", height);
        return this;
    }
}
