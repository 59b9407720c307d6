package com.alibaba.mobileim.channel.message.card;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads a card message's data, the JSON {"button": text, "url": link}, into the card's actions.
 * unpackData returns 0 when read, 7 when the data is no such JSON.
 */
public class CardMessagePacker {
  private final CardActions mCard;

  public CardMessagePacker(CardActions card) {
    mCard = card;
  }

  public int unpackData(byte[] data) {
    if (data == null) {
      return 7;
    }
    try {
      JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
      mCard.setCardButton(json.optString("button"));
      mCard.setCardUrl(json.optString("url"));
      return 0;
    } catch (JSONException e) {
      return 7;
    }
  }
}
