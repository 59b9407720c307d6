/*
 * Plain holder for a group id, group name and parent id, set and read through accessors with no
 * packing or validation.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

public class UserGroup
{
  private long groupId_;
  private String groupName_;
  private long parentId_;

  public long getGroupId()
  {
    return this.groupId_;
  }

  public String getGroupName()
  {
    return this.groupName_;
  }

  public long getParentId()
  {
    return this.parentId_;
  }

  public void setGroupId(long groupId)
  {
    this.groupId_ = groupId;
  }

  public void setGroupName(String groupName)
  {
    this.groupName_ = groupName;
  }

  public void setParentId(long parentId)
  {
    this.parentId_ = parentId;
  }
}
