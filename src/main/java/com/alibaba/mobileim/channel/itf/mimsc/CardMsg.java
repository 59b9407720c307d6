/*
 * Holds six values (an audio time, an audio URL, a card id, a head URL, an image URL and a message
 * text) behind plain getters and setters. Byte conversion goes through the ItfPacker methods,
 * which are declared native, so no Java code here encodes, decodes or checks these fields.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class CardMsg implements ItfPacker {
    private int audioTime_;
    private String audioUrl_;
    private String cardId_;
    private String headUrl_;
    private String imageUrl_;
    private String message_;

    public int getAudioTime() {
        return this.audioTime_;
    }

    public String getAudioUrl() {
        return this.audioUrl_;
    }

    public String getCardId() {
        return this.cardId_;
    }

    public String getHeadUrl() {
        return this.headUrl_;
    }

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public String getMessage() {
        return this.message_;
    }

    /**
     * Declared native, so the byte layout is not set anywhere in Java. Changing a field's name or
     * type here does not change what gets packed.
     */
    public native byte[] packData();

    public void setAudioTime(int audioTime) {
        this.audioTime_ = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl_ = audioUrl;
    }

    public void setCardId(String cardId) {
        this.cardId_ = cardId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl_ = headUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl_ = imageUrl;
    }

    public void setMessage(String message) {
        this.message_ = message;
    }

    /**
     * Also native. The returned int is the only status the caller gets, and the Java fields change
     * only if the native side writes them.
     */
    public native int unpackData(byte[] data);
}
