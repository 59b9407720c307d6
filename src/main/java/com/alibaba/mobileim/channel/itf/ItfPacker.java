package com.alibaba.mobileim.channel.itf;

/**
 * A packet of the IM protocol: packs itself into the bytes that are sent, and reads itself from
 * the bytes received. unpackData returns 0, or the error code of the failure (3 too short, 5 a
 * wrong field type, 7 any other error).
 */
public interface ItfPacker {

	byte[] packData();

	int unpackData(byte[] data);
}
