// Stand-in for the gateway SDK's view of the signed-in user (outside code).
package com.taobao.tao.remotebusiness.login;

public class LoginContext {
    public String sid;
    public String userId;
    public String nickname;
}
