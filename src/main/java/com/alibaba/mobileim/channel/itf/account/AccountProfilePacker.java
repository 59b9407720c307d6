/*
 * Turns a JSON account-profile response into an AccountProfile. unpackData checks the response
 * code, creates a fresh profile on success, reads bg_image itself and then hands the data object
 * to setJsonValue. setJsonValue first fills the shared contact fields through the base class, then
 * the account-only fields and settings. Callers read the result through getAccount; packData
 * builds nothing and returns null.
 */
package com.alibaba.mobileim.channel.itf.account;

import android.text.Html;

import com.alibaba.mobileim.channel.account.AccountProfile;
import com.alibaba.mobileim.channel.account.AccountSettings;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.contact.ContactBasePacker;
import com.alibaba.mobileim.channel.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountProfilePacker extends ContactBasePacker implements JsonPacker
{
  private static final String TAG = AccountProfilePacker.class.getSimpleName();
  /**
   * Replaced only by a successful unpackData, so a failed call leaves the profile from an earlier
   * success in place.
   */
  private AccountProfile account;
  
  public AccountProfile getAccount()
  {
    return this.account;
  }
  
  @Override
  public String packData()
  {
    return null;
  }
  
  /**
   * Overloads the base setJsonValue for AccountProfile and calls it first. Each key sits in its
   * own try block, so a missing or mistyped key only prints a stack trace and the remaining keys
   * are still read. Keys read without a has check, such as phone_num, verify_flag and both ranks,
   * take that path when absent.
   */
  protected void setJsonValue(AccountProfile profile, JSONObject json)
  {
    super.setJsonValue(profile, json);
    // A new settings object per call, attached at the end even when neither verify_flag nor the
    // settings object was present.
    AccountSettings settings = new AccountSettings();
    try
    {
      if (json.has("country")) {
        profile.setCountry(json.getString("country"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("province")) {
        profile.setProvince(json.getString("province"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("city")) {
        profile.setCity(json.getString("city"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("district")) {
        profile.setDistrict(json.getString("district"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      profile.setPhoneNum(json.getString("phone_num"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("md5_phone")) {
        profile.setMd5Phone(json.getString("md5_phone"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      settings.setVerifyFlag(json.getInt("verify_flag"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("shop_name")) {
        // shop_name is HTML-decoded, so markup and entities become plain text.
        profile.setShopName(Html.fromHtml(json.getString("shop_name")).toString());
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("shop_url")) {
        profile.setShopUrl(json.getString("shop_url"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      profile.setSellerRank(Long.valueOf(json.getLong("seller_rank")));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("seller_rank_image")) {
        profile.setSellerRankImage(json.getString("seller_rank_image"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      profile.setBuyerRank(Long.valueOf(json.getLong("buyer_rank")));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("buyer_rank_image")) {
        profile.setBuyerRankImage(json.getString("buyer_rank_image"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (json.has("user_identity")) {
        profile.setUserIdentity(json.getInt("user_identity"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // Both values are read before either flag is set, so if one key is missing neither flag
    // changes. Only the value 1 counts as true: receiveWwPcOL 1 gives true, while 0 or 2 gives
    // false.
    if (json.has("settings"))
    {
      try
      {
        JSONObject settingsJson = json.getJSONObject("settings");
        int receiveWwPcOnline = settingsJson.getInt("receiveWwPcOL");
        int nonPushAtNight = settingsJson.getInt("nonPushAtNight");
        settings.setReceiveWwPcOnline(receiveWwPcOnline == 1);
        settings.setNonPushAtNight(nonPushAtNight == 1);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    profile.setSettings(settings);
  }
  
  /**
   * Returns 0 when code is 200 and the profile was built, and 410 when the server sent 410. It
   * returns -1 for a null response, unparsable JSON, a missing code or data, or any other code.
   */
  @Override
  public int unpackData(String response)
  {
    try
    {
      if (response != null)
      {
        JSONObject root = new JSONObject(response);
        int code = root.getInt("code");
        if (code == 200)
        {
          JSONObject data = root.getJSONObject("data");
          this.account = new AccountProfile();
          try
          {
            // bg_image is read here rather than in setJsonValue, and a failure is only logged.
            if (data.has("bg_image")) {
              this.account.setBgImage(data.getString("bg_image"));
            }
          }
          catch (JSONException e)
          {
            LogUtil.error(TAG, e);
          }
          setJsonValue(this.account, data);
          return 0;
        }
        if (code == 410) {
          return 410;
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
}
