/*
 * Adds a list of public-platform items to MessageItem. In a parcel the items come after the
 * superclass's own fields, as a count followed by the list, or just a 0 count when there are no
 * items.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明 公众号消息类
 * 
 */

public class PublicPlatMsg extends MessageItem implements PublicPlatItemList,
		PublicPlatMessage {
	private List items = new ArrayList();

	public PublicPlatMsg(long localId) {
		super(localId);
	}

	public PublicPlatMsg() {
		super();
	}

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		int size = source.readInt();
		// When the count is 0 the list is not read, so items keeps whatever it already holds,
		// which is the empty ArrayList on a new instance.
		if (size > 0) {
			this.items = source.readArrayList(
					getClass().getClassLoader());
		}
	}

	@Override
	public void setItems(List items) {
		this.items = items;

	}

	@Override
	public List getItems() {
		return items;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null list and an empty list are both written as count 0. After a round trip the reader
		// sees an empty list, never null.
		if (this.items != null && this.items.size() > 0) {
			dest.writeInt(this.items.size());
			dest.writeList(this.items);
		} else {
			dest.writeInt(0);
		}
	}
}
