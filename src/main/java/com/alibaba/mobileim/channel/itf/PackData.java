package com.alibaba.mobileim.channel.itf;

import java.nio.charset.StandardCharsets;

/**
 * The IM protocol's field packing, under the packets that extend it or pack into it. A packet is
 * a field count, then each field as its type byte and its value: a byte (type 2), an int (6) or a
 * long (7) big-endian, a string or bytes (64) as an int length and the bytes (UTF-8 for a string),
 * a list (80) as its element type, an int count and the elements, a structure (9) as its own field
 * count and fields.
 */
public class PackData {
	private static final byte FT_BYTE = 2;
	private static final byte FT_INT = 6;
	private static final byte FT_LONG = 7;
	private static final byte FT_STRUCT = 9;
	private static final byte FT_STRING = 64;
	private static final byte FT_VECTOR = 80;

	private byte[] outBuff;
	private int outCursor;
	private byte[] inBuff;
	private int inCursor;

	/** The length of a string's bytes as packed, without the int that precedes them. */
	public static int stringLen(String value) {
		return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
	}

	public void resetOutBuff(byte[] buff) {
		outBuff = buff;
		outCursor = 0;
	}

	public void setOutCursor(int cursor) {
		outCursor = cursor;
	}

	public void resetInBuff(byte[] buff) {
		inBuff = buff;
		inCursor = 0;
	}

	public void packByte(byte value) {
		outBuff[outCursor++] = value;
	}

	public void packInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			packByte((byte) (value >>> shift));
		}
	}

	public void packLong(long value) {
		for (int shift = 56; shift >= 0; shift -= 8) {
			packByte((byte) (value >>> shift));
		}
	}

	public void packBytes(byte[] value) {
		if (value == null) {
			packInt(0);
			return;
		}
		packInt(value.length);
		System.arraycopy(value, 0, outBuff, outCursor, value.length);
		outCursor += value.length;
	}

	public void packString(String value) {
		packBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	public byte unpackByte() throws PackException {
		need(1);
		return inBuff[inCursor++];
	}

	public int unpackInt() throws PackException {
		need(4);
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) | (inBuff[inCursor++] & 0xff);
		}
		return value;
	}

	public long unpackLong() throws PackException {
		need(8);
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (inBuff[inCursor++] & 0xff);
		}
		return value;
	}

	public byte[] unpackBytes() throws PackException {
		int length = unpackInt();
		if (length < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		need(length);
		byte[] value = new byte[length];
		System.arraycopy(inBuff, inCursor, value, 0, length);
		inCursor += length;
		return value;
	}

	public String unpackString() throws PackException {
		return new String(unpackBytes(), StandardCharsets.UTF_8);
	}

	/** Reads a field's type; a list's type is followed by its element type, kept as the sub-type. */
	public FieldType unpackFieldType() throws PackException {
		FieldType type = new FieldType();
		type.baseType_ = unpackByte();
		if (type.baseType_ == FT_VECTOR) {
			type.subType_ = new java.util.ArrayList();
			type.subType_.add(unpackFieldType());
		}
		return type;
	}

	/** Skips a whole field (its type and value) that the reader does not know. */
	public void peekField() throws PackException {
		skipValue(unpackFieldType());
	}

	private void skipValue(FieldType type) throws PackException {
		switch (type.baseType_) {
			case FT_BYTE:
				skip(1);
				break;
			case FT_INT:
				skip(4);
				break;
			case FT_LONG:
				skip(8);
				break;
			case FT_STRING:
				unpackBytes();
				break;
			case FT_VECTOR:
				for (int count = unpackInt(); count > 0; count--) {
					skipValue((FieldType) type.subType_.get(0));
				}
				break;
			case FT_STRUCT:
				for (int count = unpackByte(); count > 0; count--) {
					peekField();
				}
				break;
			default:
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
	}

	private void skip(int length) throws PackException {
		need(length);
		inCursor += length;
	}

	private void need(int length) throws PackException {
		if (inBuff == null || inCursor + length > inBuff.length) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
	}
}
