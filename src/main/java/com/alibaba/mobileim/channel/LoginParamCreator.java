package com.alibaba.mobileim.channel;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back a login's parameters in the order that {@link LoginParam#writeToParcel} writes them. */
public class LoginParamCreator implements Parcelable.Creator<LoginParam> {

  @Override
  public LoginParam createFromParcel(Parcel source) {
    return new LoginParam(source);
  }

  @Override
  public LoginParam[] newArray(int size) {
    return new LoginParam[size];
  }
}
