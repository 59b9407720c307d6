/*
 * Parses a single-contact JSON response into a ContactProfile kept for getProfileContact.
 * unpackData checks the code and requires user_nick. It reads the ext_sp sub-object for background
 * image, identity and shop name, then lets the base setJsonValue fill the common fields from the
 * same data object.
 */
package com.alibaba.mobileim.channel.itf.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.contact.ContactProfile;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoPacker extends ContactBasePacker implements JsonPacker
{
  private static final String TAG = ContactInfoPacker.class.getSimpleName();
  /**
   * Set on success and cleared when user_nick is missing. Other failures, such as a non-200 code,
   * leave it unchanged.
   */
  private ContactProfile mContact;
  
  public ContactProfile getProfileContact()
  {
    return this.mContact;
  }
  
  @Override
  public String packData()
  {
    return null;
  }
  
  /**
   * Returns 0 for a built profile and 410 passed through from the server. Everything else,
   * including a null response, returns -1.
   */
  @Override
  public int unpackData(String response)
  {
    try
    {
      if (response != null)
      {
        if (IMChannel.DEBUG) {
          LogUtil.logDebug(TAG, "ContactInfoPacker result:" + response);
        }
        JSONObject root = new JSONObject(response);
        if (root != null)
        {
          int code = root.getInt("code");
          if (code == 200)
          {
            JSONObject data = root.getJSONObject("data");
            try
            {
              // user_nick must be present, the formatted value itself is not used here
              AccountUtils.formatNick(data.getString("user_nick"));
              // The profile is created only after user_nick has been found. Without it, the catch
              // below clears the profile and reports a failure.
              this.mContact = new ContactProfile();
              if (data.has("ext_sp"))
              {
                // A bad ext_sp value only prints a stack trace. Fields set before it stay, and the
                // base fields are still filled.
                try
                {
                  JSONObject extSp = data.getJSONObject("ext_sp");
                  if (extSp.has("bg_image")) {
                    this.mContact.setBgImage(extSp.getString("bg_image"));
                  }
                  if (extSp.has("user_identity")) {
                    this.mContact.setUserIdentity(extSp.getInt("user_identity"));
                  }
                  if (extSp.has("shop_name"))
                  {
                    String shopName = Html.fromHtml(extSp.getString("shop_name")).toString();
                    this.mContact.setShopName(shopName);
                  }
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                }
              }
              // Runs after ext_sp so both sources end up on one profile. The base method does not
              // touch bg_image, identity or shop name.
              setJsonValue(this.mContact, data);
              return 0;
            }
            catch (JSONException e)
            {
              LogUtil.logError(TAG, e);
              // No complete profile was built, so none is exposed.
              this.mContact = null;
              return -1;
            }
          }
          if (code == 410) {
            return 410;
          }
          return -1;
        }
      }
    }
    catch (JSONException e)
    {
      LogUtil.logError(TAG, e);
      e.printStackTrace();
    }
    return -1;
  }
}
