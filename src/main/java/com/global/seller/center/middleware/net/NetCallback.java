/*
 * Implements MtopConfig and adds no members, so it carries only what that interface declares.
 */
package com.global.seller.center.middleware.net;

import runtime.config.MtopConfig;

public class NetCallback implements MtopConfig {
}
