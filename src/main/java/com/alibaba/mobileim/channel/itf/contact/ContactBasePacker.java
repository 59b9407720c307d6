/*
 * Shared base for the contact packers. setJsonValue copies the common contact fields from one JSON
 * object onto a ContactProfile, and subclasses call it after creating the profile. Fields already
 * set on the profile stay unless a key here overwrites them, and a null JSON object leaves the
 * profile untouched.
 */
package com.alibaba.mobileim.channel.itf.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.contact.ContactExtra;
import com.alibaba.mobileim.channel.contact.ContactProfile;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContactBasePacker
{
  private static final String TAG = ContactBasePacker.class.getSimpleName();
  
  protected void setJsonValue(ContactProfile contact, JSONObject json)
  {
    if (json != null)
    {
      // Every key is read in its own try block, so one bad key never stops the rest. user_nick and
      // avatar are read without a has check and are silently skipped when absent.
      try
      {
        contact.setUserNick(AccountUtils.formatNick(json.getString("user_nick")));
      }
      catch (JSONException e)
      {
      }
      try
      {
        if (json.has("signature")) {
          contact.setSignature(Html.fromHtml(json.getString("signature")).toString());
        }
      }
      catch (JSONException e)
      {
      }
      try
      {
        contact.setAvatar(json.getString("avatar"));
      }
      catch (JSONException e)
      {
      }
      try
      {
        if (json.has("name")) {
          contact.setName(Html.fromHtml(json.getString("name")).toString());
        }
      }
      catch (JSONException e)
      {
        LogUtil.error(TAG, e);
      }
      try
      {
        // The first fixed value maps to 1, the second to 0, and any other string, including an
        // empty one, to -1. With no gender key, the gender stays as it was.
        if (json.has("gender"))
        {
          String gender = json.getString("gender");
          if ("男".equals(gender)) {
            contact.setGender(1);
          } else if ("女".equals(gender)) {
            contact.setGender(0);
          } else {
            contact.setGender(-1);
          }
        }
      }
      catch (JSONException e)
      {
        LogUtil.error(TAG, e);
      }
      try
      {
        if (json.has("region")) {
          contact.setRegion(json.getString("region"));
        }
      }
      catch (JSONException e)
      {
        LogUtil.error(TAG, e);
      }
      if (json.has("ext"))
      {
        try
        {
          JSONArray extArray = json.getJSONArray("ext");
          // An empty array sets no list. Items are added in array order, a missing type or index
          // becomes 0 through optInt, and text fields are HTML-decoded. If any item throws, the
          // catch below is reached before setExtras, so the whole list is dropped: for example,
          // three items with the second not an object set no extras.
          if ((extArray != null) && (extArray.length() > 0))
          {
            List extras = new ArrayList();
            int length = extArray.length();
            for (int i = 0; i < length; i++)
            {
              ContactExtra extra = new ContactExtra();
              JSONObject item = extArray.getJSONObject(i);
              if (item.has("display_name")) {
                extra.setDisplayName(Html.fromHtml(item.getString("display_name")).toString());
              }
              extra.setType(Integer.valueOf(item.optInt("type")));
              extra.setIndex(item.optInt("index"));
              if (item.has("display_content")) {
                extra.setDisplayContent(Html.fromHtml(item.getString("display_content")).toString());
              }
              if (item.has("action")) {
                extra.setAction(Html.fromHtml(item.getString("action")).toString());
              }
              extras.add(extra);
            }
            contact.setExtras(extras);
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
