/*
 * Message record extended with card name, url, image, description, button text and a card type,
 * parcelled after every base field. Reading and writing share one order, description, url, name,
 * button, image, then type, which differs from the declaration order.
 */
package com.alibaba.mobileim.channel.message.card;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

public class CardMessageItem extends MessageItem implements CardSource, CardActions {

  /**
   * Card strings start empty so getters return non-null text until a setter stores null.
   */
  protected String cardName = "";
  protected String cardUrl  = "";
  protected String cardImage = "";
  protected String cardDescription = "";
  protected String cardButton  = "";
  protected int cardType;


  public CardMessageItem() {

  }

  public CardMessageItem(long id) {
    super(id);
  }



  @Override
  public String getCardButton() {
    return cardButton;
  }
  @Override
  public String getCardUrl() {
    return cardUrl;
  }

  @Override
  public int  getCardType() {
    return cardType;
  }

  @Override
  protected void readFromParcel(Parcel source) {
    // Base fields come first in the stream, so super must run before any card field is read.
    super.readFromParcel(source);
    this.cardDescription = source.readString();
    this.cardUrl = source.readString();
    this.cardName = source.readString();
    this.cardButton = source.readString();
    this.cardImage = source.readString();
    this.cardType = source.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void setCardType(int cardType) {
    this.cardType = cardType;
  }

  @Override
  public void setCardName(String cardName) {
    this.cardName = cardName;
  }

  @Override
  public void setCardUrl(String cardUrl) {
    this.cardUrl = cardUrl;
  }

  @Override
  public void setCardImage(String cardImage) {
    this.cardImage = cardImage;
  }

  @Override
  public void setCardDescription(String cardDescription) {
    this.cardDescription = cardDescription;
  }

  @Override
  public void setCardButton(String cardButton) {
    this.cardButton = cardButton;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The base writer records getClass().getName(), so a card parcel starts with this subclass's
    // name, not the base one.
    super.writeToParcel(dest, flags);
    // Any new card field must be appended here and at the same place in readFromParcel.
    dest.writeString(this.cardDescription);
    dest.writeString(this.cardUrl);
    dest.writeString(this.cardName);
    dest.writeString(this.cardButton);
    dest.writeString(this.cardImage);
    dest.writeInt(this.cardType);
  }

  @Override
  public String getCardName() {
    return cardName;
  }

  @Override
  public String getCardImage() {
    return cardImage;
  }

  @Override
  public String getCardDescription() {
    return cardDescription;
  }
}
