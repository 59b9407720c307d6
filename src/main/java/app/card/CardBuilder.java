/*
 * Collects card fields in maps and turns them into one MessageDO. Subclasses add setters that fill
 * params or localData and supply the two type codes. build() serializes params to JSON as template
 * data and assigns code, messageData and localData as they stand, so callers set them before
 * building.
 */
package app.card;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.HashMap;
import java.util.Map;

/**
 * The self type T lets setCode and setMessageData return the concrete subclass, so chained calls
 * keep its own setters.
 */
public abstract class CardBuilder<T extends CardBuilder> {

    public Code code;
    public Map<String, String> messageData;
    public Map<String, Object> params = new HashMap<>();
    public Map<String, String> localData = new HashMap<>();

    /**
     * Serializes the collected params as template data and builds the message.
     */
    public MessageDO build() {
        String templateJson = JSON.toJSONString(params);

        MessageDO mdo = new MessageDO<>();
        mdo.conversationCode = code;
        mdo.templateData = templateJson;
        mdo.messageDataType = getMessageDataType();
        // The raw Map cast reuses the String-valued map as the Object-valued messageData; the same
        // instance also becomes extendData below.
        mdo.messageData = (Map<String, Object>) (Map) messageData;
        mdo.localData = localData;
        mdo.layoutData = new HashMap<>();
        // The card type is stored as a decimal string, e.g. 10004 becomes "10004".
        mdo.layoutData.put("card", String.valueOf(getCardType()));
        mdo.extendData = messageData;

        return mdo;
    }

    public T setCode(Code code) {
        this.code = code;

        return (T) this;
    }

    public T setMessageData(Map<String, String> messageData) {
        this.messageData = messageData;

        return (T) this;
    }

    public abstract int getMessageDataType();

    public abstract int getCardType();

    /**
     * Returns the base type rather than T, so a chain that continues after this call sees only
     * base methods; putAll overwrites keys already set.
     */
    public CardBuilder addParams(Map<String, Object> params) {
        this.params.putAll(params);

        return this;
    }
}
