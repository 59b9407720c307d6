package com.taobao.message.kit.monitor.utim;

/**
 * The monitor record of a message-box (node list) request.
 */
public class MBMonitor extends UTMonitorHeader {
}
