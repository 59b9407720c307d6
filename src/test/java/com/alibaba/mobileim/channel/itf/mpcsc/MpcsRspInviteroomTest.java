package com.alibaba.mobileim.channel.itf.mpcsc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A room's invite is answered under its own reply id, which has 0xD01 in place of the invite's
 * 0xD00, so the reply is told apart from the invite.
 */
public class MpcsRspInviteroomTest {

    @Test
    public void theInvitesReplyHasTheReplyIdOfTheInvite() {
        assertEquals(MpcsReqInviteroom.CMD_ID + 0x10000, MpcsRspInviteroom.CMD_ID);
    }
}
