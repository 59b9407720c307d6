package com.alibaba.mobileim.channel.message.profilecard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a profile card's content, the JSON {"signature": text, "location": place}, into the
 * card's contact. unpackData returns 0 when read, 7 when the content is no such JSON.
 */
public class ProfileCardPacker {
  private final ProfileContactSource mContact;

  public ProfileCardPacker(ProfileContactSource contact) {
    mContact = contact;
  }

  public int unpackData(String content) {
    if (content == null) {
      return 7;
    }
    try {
      JSONObject json = new JSONObject(content);
      mContact.setSignature(json.optString("signature"));
      mContact.setLocation(json.optString("location"));
      return 0;
    } catch (JSONException e) {
      return 7;
    }
  }
}
