/*
 * Describes a field's type by base type, packing mode and subtypes.
 */
package com.alibaba.mobileim.channel.itf;

import java.util.ArrayList;

public class FieldType {
	/** 基本数据类型 */
	public byte baseType_;
	/** 记录包装模式 */
	public int packMode_;
	/** 子类型 */
	public ArrayList subType_ = null;
}
