package com.alibaba.mobileim.channel.constant;

/** The kind of network that the device is on, as the IM channel tells its listeners. */
public enum CommuType {
  commu_null(0),
  commu_wifi(1),
  commu_net(2),
  commu_wap(3),
  commu_unknown(4);

  private final int value;

  CommuType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
