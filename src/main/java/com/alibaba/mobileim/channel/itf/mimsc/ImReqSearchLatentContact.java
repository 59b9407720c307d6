/*
 * Holds an int action plus a latitude and longitude for an outgoing request encoded by the native
 * packData; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqSearchLatentContact
  implements ItfPacker
{
  public static final int CMD_ID = 16777313;
  private int action_;
  /**
   * Both coordinates start at 0.0 until a setter changes them.
   */
  private double latitude_ = 0.0D;
  private double longitude_ = 0.0D;

  public int getAction()
  {
    return this.action_;
  }

  public double getLatitude()
  {
    return this.latitude_;
  }

  public double getLongitude()
  {
    return this.longitude_;
  }

  public native byte[] packData();

  public void setAction(int action)
  {
    this.action_ = action;
  }

  public void setLatitude(double latitude)
  {
    this.latitude_ = latitude;
  }

  public void setLongitude(double longitude)
  {
    this.longitude_ = longitude;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
