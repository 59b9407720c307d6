/*
 * Serializes a ChatMessageBody to a JSON string with fastjson and parses it back, turning a null
 * body into null and a null or empty string into a null body. The Object overloads cast their
 * argument and delegate to the typed methods.
 */
package com.taobao.message.orm_common.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.orm_common.model.ChatMessageBody;

public class MessageBodyConvert {
	public Object convertToDatabaseValue(Object entityProperty) {
		return convertToDatabaseValue((ChatMessageBody) entityProperty);
	}

	public Object convertToEntityProperty(Object databaseValue) {
		return convertToEntityProperty((String) databaseValue);
	}

	public String convertToDatabaseValue(ChatMessageBody entityProperty) { 
		return entityProperty == null ? null : JSON.toJSONString(entityProperty);
	}

	public ChatMessageBody convertToEntityProperty(String databaseValue) {
		return TextUtils.isEmpty(databaseValue) ? null
				: JSON.parseObject(databaseValue, ChatMessageBody.class);
	}
}
