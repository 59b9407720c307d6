/*
 * Parses a semicolon-separated online-status response for a known list of contact ids.
 * parseOnlineResult splits each entry into a list index and a status value. The index picks the id
 * from the list given to the constructor, and the status is stored in a map keyed by that id.
 */
package com.alibaba.mobileim.channel.itf.contact;

import com.alibaba.mobileim.channel.contact.ContactStatus;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactOnlinePacker
  implements JsonPacker
{
  private static final String TAG = ContactOnlinePacker.class.getSimpleName();
  private Map mContacts = new HashMap();
  private List mContactIds;
  
  public ContactOnlinePacker(List contactIds)
  {
    this.mContactIds = contactIds;
  }
  
  /**
   * Returns {index, status}, or null when the entry lacks ']' or '=', ']' lies before position 7,
   * or either number fails to parse. For example, "12" between position 7 and ']' with "1" after
   * '=' gives {12, 1}. If ']' sits at 7, the index text is empty and the result is null.
   */
  private int[] parseOnlineResult(String entry)
  {
    int[] result = null;
    if (entry != null)
    {
      int[] parsed = new int[2];
      int bracketIndex = entry.indexOf(']');
      int equalsIndex = entry.indexOf('=');
      // contact index runs from position 7 up to ']', the status value follows '='
      if ((bracketIndex != -1) && (equalsIndex != -1) && (bracketIndex >= 7) && (entry.length() > 7))
      {
        String indexText = entry.substring(7, bracketIndex);
        try
        {
          parsed[0] = Integer.parseInt(indexText);
        }
        catch (NumberFormatException e)
        {
          LogUtil.error(TAG, e);
          return result;
        }
        String statusText = entry.substring(equalsIndex + 1);
        try
        {
          parsed[1] = Integer.parseInt(statusText);
          result = parsed;
        }
        catch (NumberFormatException e)
        {
          LogUtil.error(TAG, e);
        }
      }
    }
    return result;
  }
  
  public Map getContacts()
  {
    return this.mContacts;
  }
  
  @Override
  public String packData()
  {
    return null;
  }
  
  @Override
  public int unpackData(String response)
  {
    if (response != null)
    {
      String[] entries = response.split(";");
      for (String entry : entries)
      {
        int[] parsed = parseOnlineResult(entry);
        if ((parsed != null) && (parsed.length == 2))
        {
          ContactStatus status = new ContactStatus();
          String contactId = (String)this.mContactIds.get(parsed[0]);
          // Status 1 maps to online status 0 and any other value to 1. A later entry for the same
          // index overwrites the earlier one, and any non-null response returns 0 even if no entry
          // parsed.
          if (parsed[1] == 1) {
            status.setOnlineStatus(0);
          } else {
            status.setOnlineStatus(1);
          }
          this.mContacts.put(contactId, status);
        }
      }
      return 0;
    }
    return -1;
  }
}
