package com.taobao.message.common.inter.service.model.pdo.layout;

import java.io.Serializable;

/**
 * How a message card is laid out: its card type.
 */
public class ChatMessageLayout implements Serializable {

    public int messageLayoutCardType;
}
