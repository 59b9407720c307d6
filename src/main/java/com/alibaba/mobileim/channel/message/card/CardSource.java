package com.alibaba.mobileim.channel.message.card;

/** What a card message shows: its name, picture, description and type. */
public interface CardSource {

  String getCardName();

  String getCardImage();

  String getCardDescription();

  int getCardType();

  void setCardType(int cardType);

  void setCardName(String cardName);

  void setCardImage(String cardImage);

  void setCardDescription(String cardDescription);
}
