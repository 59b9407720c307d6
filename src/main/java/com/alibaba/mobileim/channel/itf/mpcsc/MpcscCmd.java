/*
 * Command ids for group traffic, grouped as requests, responses and notifications. Requests use
 * 0xD000xxx, responses 0xD010xxx and notifications 0xD020xxx. A response shares the low digits of
 * its request, e.g. MPCS_REQ_SEND_MSG 0xD000005 pairs with MPCS_RSP_SEND_MSG 0xD010005.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

/**
 * 定义了群所面向的cmd
 * 
 */
public class MpcscCmd {
	public static final int MPCS_REQ_CREATEROOM  = 0xD000001;
	public static final int MPCS_REQ_JOINROOM    = 0xD000002;
	public static final int MPCS_REQ_EXITROOM    = 0xD000003;
	public static final int MPCS_REQ_GETROOMINFO = 0xD000004;
	public static final int MPCS_REQ_SEND_MSG    = 0xD000005;
	public static final int MPCS_REQ_OFFMSG_COUNT= 0xD000006;
	public static final int MPCS_REQ_INVITEROOM  = 0xD000007;
	
	public static final int MPCS_RSP_CREATEROOM  = 0xD010001;
	public static final int MPCS_RSP_JOINROOM    = 0xD010002;
	public static final int MPCS_RSP_EXITROOM    = 0xD010003;
	public static final int MPCS_RSP_GETROOMINFO = 0xD010004;
	public static final int MPCS_RSP_SEND_MSG    = 0xD010005;
	public static final int MPCS_RSP_OFFMSG_COUNT= 0xD010006;
	public static final int MPCS_RSP_INVITEROOM  = 0xD010007;
	
	/**
	 * Notification ids: create and message reuse the low digits of their requests, while user
	 * status uses 0x101.
	 */
	public static final int MPCS_NTF_CREATEROOM  = 0xD020001;
	public static final int MPCS_NTF_MESSAGE     = 0xD020005;
	public static final int MPCS_NTF_USERSTS     = 0xD020101;
}
