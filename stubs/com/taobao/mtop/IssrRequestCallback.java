// Stand-in for the gateway SDK's callback of a server-rendered page request (outside code). The
// app's callbacks add no member to it.
package com.taobao.mtop;

public interface IssrRequestCallback {
}
