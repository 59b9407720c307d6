package com.alibaba.mobileim.channel.message.card;

/** What a card message does: its button and the link it opens. */
public interface CardActions {

  String getCardButton();

  String getCardUrl();

  void setCardButton(String cardButton);

  void setCardUrl(String cardUrl);
}
