/*
 * Parses a JSON array of contacts into a map keyed by formatted nick, each value a ContactProfile
 * filled by the base setJsonValue. Results accumulate in mContacts across calls, since the map is
 * never cleared.
 */
package com.alibaba.mobileim.channel.itf.contact;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.contact.ContactProfile;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListPacker extends ContactBasePacker implements JsonPacker
{
  private static final String TAG = ContactListPacker.class.getSimpleName();
  private Map mContacts = new HashMap();
  
  public Map getContacts()
  {
    return this.mContacts;
  }
  
  @Override
  public String packData()
  {
    return null;
  }
  
  /**
   * Returns 0 for code 200 even if every item was skipped, 410 when the server sent 410, and -1
   * otherwise.
   */
  @Override
  public int unpackData(String response)
  {
    if (response != null)
    {
      try
      {
        if (IMChannel.DEBUG) {
          LogUtil.logDebug(TAG, "ContactListPacker result:" + response);
        }
        JSONObject root = new JSONObject(response);
        if (root != null)
        {
          int code = root.getInt("code");
          if (code == 200)
          {
            JSONArray data = root.getJSONArray("data");
            int length = data.length();
            for (int index = 0; index < length; index++)
            {
              JSONObject item = data.optJSONObject(index);
              // An item without user_nick is logged and skipped, and the loop moves on. Two items
              // with the same formatted nick leave only the later profile in the map.
              try
              {
                String nick = AccountUtils.formatNick(item.getString("user_nick"));
                ContactProfile contact = new ContactProfile();
                // The map key comes from formatNick, and setJsonValue sets the profile's own nick
                // from the same user_nick value.
                setJsonValue(contact, item);
                this.mContacts.put(nick, contact);
              }
              catch (JSONException e)
              {
                LogUtil.logError(TAG, e);
              }
            }
            return 0;
          }
          if (code == 410) {
            return 410;
          }
        }
      }
      catch (JSONException e)
      {
        LogUtil.logError(TAG, e);
        e.printStackTrace();
      }
    }
    return -1;
  }
}
