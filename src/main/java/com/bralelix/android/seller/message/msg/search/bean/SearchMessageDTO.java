/*
 * Carries one message record as a plain Serializable bean: sender and receiver account ids,
 * account types, nicknames and avatar URLs, the message text and its translation, a keyword field,
 * and ids for the message, session, template and namespace. Every getter and setter follows the
 * same pattern. It reads the shared static $surgeonFlag into a local and asks
 * InstrumentAPI.support whether that object handles the method's own string key. If so, the call
 * goes to surgeon$dispatch and the field is bypassed; otherwise the field is read or written
 * directly. The fields are independent and the accessors can be called in any order.
 */
package com.bralelix.android.seller.message.msg.search.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization writes all twenty instance fields, since none is
 * transient; the static hook is never part of an instance's serialized form.
 */
public class SearchMessageDTO implements Serializable {
    /**
     * Shared by every instance of the class. Static fields are not serialized with an object in
     * any case, so transient adds nothing here. Each accessor uses it only through
     * InstrumentAPI.support and surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * All fields start as null because none has an initializer and there is no explicit
     * constructor; a new instance stays empty until its setters are called.
     */
    private String bizUnique;
    private String emKeyWord;
    private String flag;
    private String fromAccountId;
    /**
     * Boxed so that an unset value stays null; callers that unbox to int must check for null first
     * or get a NullPointerException.
     */
    private Integer fromAccountType;
    private String fromHeadUrl;
    private String fromNickName;
    /**
     * Stored as a String, so this class does no date parsing or format check, and any ordering on
     * it is plain text order.
     */
    private String gmtCreate;
    private String messageId;
    private Integer namespace;
    private String sessionId;
    private Integer status;
    /**
     * Boxed Long, so it can be null like the Integer fields.
     */
    private Long templateId;
    private String toAccountId;
    private Integer toAccountType;
    private String toHeadUrl;
    private String toNickName;
    /**
     * Kept separately from txt; neither setter touches the other field, so the two can hold text
     * from different moments.
     */
    private String translateTxt;
    private String txt;
    private Integer type;

    /**
     * The static hook is copied into a local first so that the support check and the dispatch use
     * the same reference, even if $surgeonFlag is reassigned between the two reads. When
     * supported, dispatch gets an array holding only this. Its result is cast to String, and a
     * result of any other type throws ClassCastException at this line.
     */
    public String getBizUnique() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1660998231")) {
            return (String) surgeon.surgeon$dispatch("1660998231", new Object[]{this});
        }
        return this.bizUnique;
    }

    /**
     * Same pattern with its own key; without dispatch it returns the stored keyword, possibly
     * null.
     */
    public String getEmKeyWord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-78534828")) {
            return (String) surgeon.surgeon$dispatch("-78534828", new Object[]{this});
        }
        return this.emKeyWord;
    }

    public String getFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1986054545")) {
            return (String) surgeon.surgeon$dispatch("-1986054545", new Object[]{this});
        }
        return this.flag;
    }

    public String getFromAccountId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1135207985")) {
            return (String) surgeon.surgeon$dispatch("1135207985", new Object[]{this});
        }
        return this.fromAccountId;
    }

    /**
     * The dispatched result is cast to Integer rather than int, so a null result passes through
     * without unboxing, exactly like a null field.
     */
    public Integer getFromAccountType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-366156361")) {
            return (Integer) surgeon.surgeon$dispatch("-366156361", new Object[]{this});
        }
        return this.fromAccountType;
    }

    public String getFromHeadUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1864373384")) {
            return (String) surgeon.surgeon$dispatch("-1864373384", new Object[]{this});
        }
        return this.fromHeadUrl;
    }

    public String getFromNickName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-779018405")) {
            return (String) surgeon.surgeon$dispatch("-779018405", new Object[]{this});
        }
        return this.fromNickName;
    }

    public String getGmtCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1925305213")) {
            return (String) surgeon.surgeon$dispatch("1925305213", new Object[]{this});
        }
        return this.gmtCreate;
    }

    /**
     * Each accessor passes a distinct key, so support can be granted per method; one getter may be
     * dispatched while its setter still writes the field directly.
     */
    public String getMessageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1207136235")) {
            return (String) surgeon.surgeon$dispatch("-1207136235", new Object[]{this});
        }
        return this.messageId;
    }

    /**
     * Returns the boxed value as stored; no default is substituted when it is null.
     */
    public Integer getNamespace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2065568281")) {
            return (Integer) surgeon.surgeon$dispatch("2065568281", new Object[]{this});
        }
        return this.namespace;
    }

    public String getSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1295592804")) {
            return (String) surgeon.surgeon$dispatch("1295592804", new Object[]{this});
        }
        return this.sessionId;
    }

    public Integer getStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1084400754")) {
            return (Integer) surgeon.surgeon$dispatch("1084400754", new Object[]{this});
        }
        return this.status;
    }

    /**
     * The dispatch result is cast to Long here, matching the field type; an Integer result would
     * fail the cast even though both are numbers.
     */
    public Long getTemplateId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-685885395")) {
            return (Long) surgeon.surgeon$dispatch("-685885395", new Object[]{this});
        }
        return this.templateId;
    }

    public String getToAccountId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "884875008")) {
            return (String) surgeon.surgeon$dispatch("884875008", new Object[]{this});
        }
        return this.toAccountId;
    }

    public Integer getToAccountType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1972648312")) {
            return (Integer) surgeon.surgeon$dispatch("-1972648312", new Object[]{this});
        }
        return this.toAccountType;
    }

    public String getToHeadUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-537261049")) {
            return (String) surgeon.surgeon$dispatch("-537261049", new Object[]{this});
        }
        return this.toHeadUrl;
    }

    public String getToNickName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1706758316")) {
            return (String) surgeon.surgeon$dispatch("1706758316", new Object[]{this});
        }
        return this.toNickName;
    }

    /**
     * Returns the stored translation independently of getTxt; nothing here derives it from the
     * original text.
     */
    public String getTranslateTxt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-460265915")) {
            return (String) surgeon.surgeon$dispatch("-460265915", new Object[]{this});
        }
        return this.translateTxt;
    }

    public String getTxt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-653401597")) {
            return (String) surgeon.surgeon$dispatch("-653401597", new Object[]{this});
        }
        return this.txt;
    }

    /**
     * The last getter, same pattern as the others: dispatch when supported, otherwise the raw
     * boxed field.
     */
    public Integer getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1277586390")) {
            return (Integer) surgeon.surgeon$dispatch("-1277586390", new Object[]{this});
        }
        return this.type;
    }

    /**
     * Dispatch receives this followed by the new value. After a dispatched call the method returns
     * without assigning, so the field changes only if the handler changes it. Without dispatch
     * there is no validation: null, empty and duplicate values are stored as given.
     */
    public void setBizUnique(String bizUnique) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2013867265")) {
            surgeon.surgeon$dispatch("-2013867265", new Object[]{this, bizUnique});
            // This return is what keeps the direct assignment from also running when the call was
            // dispatched.
            return;
        }
        this.bizUnique = bizUnique;
    }

    public void setEmKeyWord(String emKeyWord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-104817246")) {
            surgeon.surgeon$dispatch("-104817246", new Object[]{this, emKeyWord});
            return;
        }
        this.emKeyWord = emKeyWord;
    }

    public void setFlag(String flag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1730905521")) {
            surgeon.surgeon$dispatch("-1730905521", new Object[]{this, flag});
            return;
        }
        this.flag = flag;
    }

    public void setFromAccountId(String fromAccountId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1036954523")) {
            surgeon.surgeon$dispatch("-1036954523", new Object[]{this, fromAccountId});
            return;
        }
        this.fromAccountId = fromAccountId;
    }

    /**
     * Accepts null as well as any int value; no range check is made on the type code.
     */
    public void setFromAccountType(Integer fromAccountType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "658534491")) {
            surgeon.surgeon$dispatch("658534491", new Object[]{this, fromAccountType});
            return;
        }
        this.fromAccountType = fromAccountType;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34015998")) {
            surgeon.surgeon$dispatch("34015998", new Object[]{this, fromHeadUrl});
            return;
        }
        this.fromHeadUrl = fromHeadUrl;
    }

    public void setFromNickName(String fromNickName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2018114275")) {
            surgeon.surgeon$dispatch("2018114275", new Object[]{this, fromNickName});
            return;
        }
        this.fromNickName = fromNickName;
    }

    /**
     * Stores the string unchanged; a malformed timestamp is kept as is and only matters to code
     * that later parses it.
     */
    public void setGmtCreate(String gmtCreate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1884681881")) {
            surgeon.surgeon$dispatch("1884681881", new Object[]{this, gmtCreate});
            return;
        }
        this.gmtCreate = gmtCreate;
    }

    /**
     * No uniqueness check: two instances can hold the same message id, and equals and hashCode are
     * inherited from Object, so such instances still compare as different.
     */
    public void setMessageId(String messageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-731722495")) {
            surgeon.surgeon$dispatch("-731722495", new Object[]{this, messageId});
            return;
        }
        this.messageId = messageId;
    }

    public void setNamespace(Integer namespace) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2089465657")) {
            surgeon.surgeon$dispatch("2089465657", new Object[]{this, namespace});
            return;
        }
        this.namespace = namespace;
    }

    public void setSessionId(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-456533614")) {
            surgeon.surgeon$dispatch("-456533614", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }

    public void setStatus(Integer status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2063294056")) {
            surgeon.surgeon$dispatch("-2063294056", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    /**
     * Accepts a null Long, which then reads back as null from getTemplateId.
     */
    public void setTemplateId(Long templateId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1622334107")) {
            surgeon.surgeon$dispatch("1622334107", new Object[]{this, templateId});
            return;
        }
        this.templateId = templateId;
    }

    public void setToAccountId(String toAccountId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-638629770")) {
            surgeon.surgeon$dispatch("-638629770", new Object[]{this, toAccountId});
            return;
        }
        this.toAccountId = toAccountId;
    }

    public void setToAccountType(Integer toAccountType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "156612266")) {
            surgeon.surgeon$dispatch("156612266", new Object[]{this, toAccountType});
            return;
        }
        this.toAccountType = toAccountType;
    }

    public void setToHeadUrl(String toHeadUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1440428209")) {
            surgeon.surgeon$dispatch("-1440428209", new Object[]{this, toHeadUrl});
            return;
        }
        this.toHeadUrl = toHeadUrl;
    }

    public void setToNickName(String toNickName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-739983182")) {
            surgeon.surgeon$dispatch("-739983182", new Object[]{this, toNickName});
            return;
        }
        this.toNickName = toNickName;
    }

    /**
     * Replaces only the translation; txt keeps its previous value.
     */
    public void setTranslateTxt(String translateTxt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-985460423")) {
            surgeon.surgeon$dispatch("-985460423", new Object[]{this, translateTxt});
            return;
        }
        this.translateTxt = translateTxt;
    }

    /**
     * Changing txt does not clear or update translateTxt, so callers that replace the text must
     * reset the translation themselves if the two need to match.
     */
    public void setTxt(String txt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1657032237")) {
            surgeon.surgeon$dispatch("-1657032237", new Object[]{this, txt});
            return;
        }
        this.txt = txt;
    }

    /**
     * The last setter, same pattern: its key is checked first, and only a rejected key stores the
     * value, including null, into type.
     */
    public void setType(Integer type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1837169632")) {
            surgeon.surgeon$dispatch("1837169632", new Object[]{this, type});
            return;
        }
        this.type = type;
    }
}
